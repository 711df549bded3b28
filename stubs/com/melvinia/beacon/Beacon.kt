// Stand-in for the Melvinia Beacon support-chat SDK (com.melvinia.beacon), which no package registry
// here serves. Building a Beacon only records its id; nothing connects to the service.
package com.melvinia.beacon

class Beacon private constructor(val beaconId: String?) {
    class Builder {
        private var beaconId: String? = null

        fun withBeaconId(beaconId: String): Builder = apply { this.beaconId = beaconId }

        fun build(): Beacon = Beacon(beaconId)
    }
}
