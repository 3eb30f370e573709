/*
 * The graffiti screen with mosaic turned on, so strokes paint picture blocks.
 */
package com.valdania.edit.activty.function

class MosaicActivity : GrafftitActivity() {
    override val mosaic = true
}
