package com.alrelix.tv.appear.fragment.program

import com.alrelix.tv.model.DProgram
import com.alrelix.tv.model.entity.Program
import com.alrelix.tv.model.entity.Resource
import com.alrelix.view.anko.AnkoFragment

/** A page of the programme detail screen, told when the programme, the episode or its downloads change. */
abstract class BaseProgramFragment : AnkoFragment() {
    abstract fun changeProgram(program: Program, episode: Int)

    abstract fun updateResource(resource: Resource)

    abstract fun updateProgram(program: DProgram?)
}
