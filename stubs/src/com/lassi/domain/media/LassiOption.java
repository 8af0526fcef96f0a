/* Stand-in for the Lassi media picker (LassiOption), which is not served here. */
package com.lassi.domain.media;

public enum LassiOption {
    GALLERY
}
