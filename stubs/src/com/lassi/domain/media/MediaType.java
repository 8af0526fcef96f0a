/* Stand-in for the Lassi media picker (MediaType), which is not served here. */
package com.lassi.domain.media;

public enum MediaType {
    VIDEO
}
