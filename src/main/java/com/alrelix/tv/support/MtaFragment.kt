package com.alrelix.tv.support

import com.alrelix.view.anko.AnkoFragment

/** Base of the main pages; Anko-built like [AnkoFragment]. */
abstract class MtaFragment : AnkoFragment()
