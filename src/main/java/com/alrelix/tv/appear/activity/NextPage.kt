package com.alrelix.tv.appear.activity

// Loads the next page of search results
suspend fun SearchFoundActivity.nextPage() = page.next()
