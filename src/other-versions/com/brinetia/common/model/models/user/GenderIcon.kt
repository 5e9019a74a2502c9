/*
 * Pairs a gender with its drawable and label resources. Three fixed instances are offered, male,
 * female and other, with legacy numeric ids 0, 1 and 2.
 */
package com.brinetia.common.model.models.user

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.brinetia.hex.R

data class GenderIcon(
        @Deprecated("Legacy field. Use gender enums instead")
        val id: Int,
        val gender: Gender,
        @DrawableRes val drawableId: Int,
        @StringRes val stringId: Int) {

    /**
     * Each call builds a new instance. As a data class these compare by value, so two getMale()
     * results are equal.
     */
    companion object {
        fun getMale() = GenderIcon(
                id = 0,
                gender = Gender.MALE,
                drawableId = R.drawable.common_icon_male,
                stringId = R.string.common_gender_picker_male)

        fun getFemale() = GenderIcon(
                id = 1,
                gender = Gender.FEMALE,
                drawableId = R.drawable.common_icon_female,
                stringId = R.string.common_gender_picker_female
        )

        fun getOther() = GenderIcon(
                id = 2,
                gender = Gender.OTHER,
                drawableId = R.drawable.common_icon_transgender,
                stringId = R.string.common_gender_picker_other
        )
    }
}
