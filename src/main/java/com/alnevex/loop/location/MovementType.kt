package com.alnevex.loop.location
