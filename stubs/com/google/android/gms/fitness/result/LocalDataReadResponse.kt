// Stand-in for play-services-fitness, which no package registry here serves. The answer to a read: one bucket per
// time span.
package com.google.android.gms.fitness.result

import com.google.android.gms.fitness.data.LocalBucket

class LocalDataReadResponse internal constructor(val buckets: List<LocalBucket>)
