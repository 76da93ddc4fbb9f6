package com.alrelix.rely.keeps.io

enum class StorageType { INTERNAL, EXTERNAL }
