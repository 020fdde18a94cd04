/*
 * Makes the RadioButtons nested at any depth inside this layout behave as one exclusive group.
 * Each view passed to addView has its subtree searched once. Found buttons are stored by id and
 * get listeners that uncheck the previous choice, record the new id and notify the registered
 * listener with the whole map.
 */
package com.fenberex.nestedradiogroup

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RadioButton
import androidx.constraintlayout.widget.ConstraintLayout

class NestedRadioGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : ConstraintLayout(context, attrs) {

    /**
     * Insertion-ordered, so listeners see the buttons in the order they were found.
     */
    private val radioButtons = LinkedHashMap<Int, RadioButton>()

    /**
     * Id of the button last checked, or NO_ID until one is.
     */
    private var checkedId = View.NO_ID

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams?) {
        super.addView(child, index, params)

        findRadioButtons(child)
    }

    private fun findRadioButtons(child: View) {
        if (child is RadioButton) {
            child.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                    when {
                        !isChecked -> return

                        // Unchecking the old button fires this listener again with isChecked
                        // false, which returns at once.
                        checkedId != View.NO_ID -> radioButtons[checkedId]?.isChecked = false
                    }

                    radioButtons[buttonView.id]?.isChecked = true
                    checkedId = buttonView.id

                    onCheckedChangeListener?.onCheckedChanged(radioButtons, child.id)
                }
            })

            child.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    onClickListener?.onClick(view)
                }
            })

            // Keyed by id, so buttons sharing an id overwrite each other.
            if (child.id == View.NO_ID) child.id = View.generateViewId()
            radioButtons[child.id] = child
            // When several buttons start checked, the last one found is the one recorded.
            if (child.isChecked) checkedId = child.id

        } else if (child is ViewGroup) {
            // Only the children present at this moment are searched, so buttons added to this
            // group later are not registered.
            for (i in 0 until child.childCount) {
                findRadioButtons(child.getChildAt(i))
            }
        }
    }

    /**
     * Only one listener is held: setting another replaces it, and null clears it.
     */
    private var onCheckedChangeListener: OnCheckedChangeListener? = null

    private var onClickListener: OnClickListener? = null

    interface OnCheckedChangeListener {
        fun onCheckedChanged(radioButtons: Map<Int, RadioButton>, id: Int)
    }

    fun setOnCheckedChangeListener(onCheckedChangeListener: OnCheckedChangeListener?) {
        this.onCheckedChangeListener = onCheckedChangeListener
    }

    interface OnClickListener {
        fun onClick(view: View?)
    }

    fun setOnClickListener(onClickListener: OnClickListener?) {
        this.onClickListener = onClickListener
    }
}
