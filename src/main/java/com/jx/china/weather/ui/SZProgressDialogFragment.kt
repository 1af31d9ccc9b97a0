/*
 * Modal progress dialog showing one line of text. Callers create it with newInstance and then call
 * the three-argument show. That method stores the message resource and the cancel flag, then hands
 * off to DialogFragment.show under a fixed tag. onViewCreated writes the message into tvMessage,
 * falling back to R.string.loading. The message lives only in a field, so after a system
 * recreation the loading text is shown.
 */
package com.jx.china.weather.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.jx.china.weather.R

class SZProgressDialogFragment : DialogFragment() {

    /**
     * Null until show sets it; read only once the view exists.
     */
    private var messageResId: Int? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.sz_fragment_progress_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.tvMessage).text =
            getString(messageResId ?: R.string.loading)
    }

    fun show(
        fragmentManager: FragmentManager,
        @StringRes messageResId: Int,
        isCancelable: Boolean = false
    ) {
        this.messageResId = messageResId
        // Defaults to false, so back presses and outside taps do not dismiss the dialog.
        this.isCancelable = isCancelable
        // Exceptions from show, such as IllegalStateException after the host has saved its state,
        // are printed and swallowed, so the dialog simply does not appear.
        try {
            show(fragmentManager, "progressDialogFragment")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        fun newInstance(): SZProgressDialogFragment {
            return SZProgressDialogFragment()
        }
    }
}
