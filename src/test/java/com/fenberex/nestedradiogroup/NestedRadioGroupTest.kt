/*
 * Robolectric tests for NestedRadioGroup, with three radio buttons spread over two levels of
 * nested layouts and a CheckBox beside them. The tests assert that checking one button unchecks
 * the others, that the checked-change listener receives the button map and the new id, and that
 * the click listener reports only radio buttons.
 */
package com.fenberex.nestedradiogroup

import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RadioButton
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NestedRadioGroupTest {
    private val context = RuntimeEnvironment.getApplication()
    private val group = NestedRadioGroup(context, Robolectric.buildAttributeSet().build())
    /**
     * The ids are 1 to 3, and only id 1 starts checked.
     */
    private val buttons = (1..3).map { RadioButton(context).apply { id = it; isChecked = it == 1 } }
    private val checkBox = CheckBox(context)

    init {
        // These views sit one layout deeper than buttons[0], so the group has to link buttons
        // across depths.
        val inner = LinearLayout(context).apply { addView(buttons[1]); addView(buttons[2]); addView(checkBox) }
        group.addView(LinearLayout(context).apply { addView(buttons[0]); addView(inner) })
    }

    @Test
    fun checkingOneButtonAtAnyDepthUnchecksThePreviousOne() {
        checkBox.performClick()
        buttons[2].isChecked = true
        buttons[1].performClick()
        // The CheckBox stays checked because it is not a radio button.
        assertEquals(listOf(false, true, false, true), (buttons + checkBox).map { it.isChecked })
    }

    @Test
    fun checkedChangeListenerHearsEachNewChoiceUntilCleared() {
        val heard = mutableListOf<Any>()
        group.setOnCheckedChangeListener(object : NestedRadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(radioButtons: Map<Int, RadioButton>, id: Int) { heard.add(radioButtons.values.toList() to id) }
        })
        buttons[1].performClick()
        buttons[2].isChecked = true
        buttons[2].performClick()
        group.setOnCheckedChangeListener(null)
        buttons[0].performClick()
        // Two events are expected: id 2 from the first click, and a single id 3 even though
        // buttons[2] is both set and clicked. Nothing is reported after the listener is cleared.
        assertEquals(listOf(buttons to 2, buttons to 3), heard)
    }

    @Test
    fun clickListenerHearsEachClickOnAButton() {
        val clicked = mutableListOf<View?>()
        group.setOnClickListener(object : NestedRadioGroup.OnClickListener {
            override fun onClick(view: View?) { clicked += view }
        })
        buttons[1].performClick()
        buttons[1].performClick()
        checkBox.performClick()
        // The CheckBox click is not reported.
        assertEquals(listOf(buttons[1], buttons[1]), clicked)
    }
}
