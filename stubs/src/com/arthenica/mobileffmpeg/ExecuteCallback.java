/* Stand-in for mobile-ffmpeg's ExecuteCallback (not served here). */
package com.arthenica.mobileffmpeg;

public interface ExecuteCallback {
    void apply(long executionId, int returnCode);
}
