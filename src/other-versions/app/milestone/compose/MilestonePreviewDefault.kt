/*
 * A preview composable that renders MilestoneBottomSheetPreview with no arguments.
 */
package app.milestone.compose

import androidx.compose.runtime.Composable

@Composable
fun MilestonePreviewDefault() = MilestoneBottomSheetPreview()
