package com.valvadex.firstamexams.fragments
