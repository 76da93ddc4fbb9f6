package com.alrelix.tv.appear.view.dialog

import android.content.Context
import com.alrelix.tv.R

/** Offers to restart the IPFS node after playing through it failed; the player sets what OK does (okBlock). */
class RestartIpfsDialog(context: Context) : AlertAnkoDialog(context, context.getString(R.string.restart_ipfs))
