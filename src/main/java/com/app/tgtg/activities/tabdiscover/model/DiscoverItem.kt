package com.app.tgtg.activities.tabdiscover.model

/** Anything the discover feed lists as an item (implemented by Item). */
interface DiscoverItem
