package com.alnevex.loop.components
