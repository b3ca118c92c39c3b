package com.garnovo.music
