/*
 * Declares a viewer activity that inherits all behavior from ViewerActivity unchanged.
 */
package dev.ralvirex.blueprint.ui.activities

import dev.ralvirex.frames.ui.activities.ViewerActivity

class BlueprintViewerActivity : ViewerActivity()
