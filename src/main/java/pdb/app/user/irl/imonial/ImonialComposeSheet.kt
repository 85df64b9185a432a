/*
 * A dialog fragment whose view is a Compose view built in code rather than inflated from a layout.
 */
package pdb.app.user.irl.imonial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.fragment.app.DialogFragment

/**
 * Stand-in: the sheet in which a testimonial is written. Its editor is not part of this project, so
 * the dialog's composed content is an empty area.
 */
class ImonialComposeSheet : DialogFragment() {
    /**
     * It is built with requireContext, which holds here because a fragment is attached while
     * onCreateView runs.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // The box fills the dialog's width and is 240 dp tall, and it has no children, so it
            // only reserves that space.
            setContent { Box(Modifier.fillMaxWidth().height(240.dp)) }
        }
}
