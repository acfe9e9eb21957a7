/*
 * Click handler bound to one channel that passes it to the view model's selectChannel.
 */
package com.example.ui

import com.example.model.Channel
import com.example.viewmodel.OqTvViewModel

class ChannelSelectAction(private val viewModel: OqTvViewModel, private val channel: Channel) : () -> Unit {
    override fun invoke() {
        viewModel.selectChannel(channel)
    }
}
