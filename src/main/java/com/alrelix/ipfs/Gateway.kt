package com.alrelix.ipfs

/** The address of [hash] on the local IPFS node's gateway; system property "alrelix.ipfs.gateway" points it elsewhere. */
fun getOfIpfsVideo(hash: String?): String = (System.getProperty("alrelix.ipfs.gateway") ?: "http://127.0.0.1:8120/") + "ipfs/" + hash.orEmpty()
