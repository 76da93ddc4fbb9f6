/*
 * Extension that asks programService for the resource hash named by the activity's resourceHash.
 */
package com.alrelix.tv.appear.activity.program

suspend fun ProgramDetailActivity.fetchResourceHash() = programService.getResourceHash(resourceHash)
