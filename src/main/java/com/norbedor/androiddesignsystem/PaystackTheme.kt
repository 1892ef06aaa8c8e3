/*
 * Holds fixed design values read by the UI: spacing, two colours, and a 14 sp body style in a
 * three-weight font family. The holder classes below only group these values.
 */
package com.norbedor.androiddesignsystem

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

object PaystackTheme {
    /**
     * Regular is listed without a weight, so it serves as the normal weight; Medium and SemiBold
     * map to their own weights.
     */
    private val graphik = FontFamily(
        Font(R.font.graphik_regular),
        Font(R.font.graphik_medium, FontWeight.Medium),
        Font(R.font.graphik_semibold, FontWeight.SemiBold),
    )

    /**
     * The steps from single to quad go up by 8 dp: 8, 16, 24 and 32. The sheet's padding uses
     * double, which is 16 dp.
     */
    val dimensions = Dimensions(Spacing(8.dp, 16.dp, 24.dp, 32.dp))
    val colors = Colors(PrimaryColors(Color(0xFF3A4A5E)), SecondaryColors(Color(0xFF1E9E57)))
    val typography = Typography(Body(TextStyle(fontFamily = graphik, fontSize = 14.sp)))
}

class Dimensions(val spacing: Spacing)
class Spacing(val single: Dp, val double: Dp, val triple: Dp, val quad: Dp)
class Colors(val primaryColors: PrimaryColors, val secondaryColors: SecondaryColors)
class PrimaryColors(val navy03: Color)
class SecondaryColors(val stackGreen: Color)
class Typography(val body: Body)
class Body(val body14R: TextStyle)
