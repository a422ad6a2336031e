/* Stand-in for the TakePhoto library's TResult (not the real one; not served by any registry): the
 * outcome of taking a picture. */
package com.jph.takephoto.model;

public class TResult {
    private final TImage image;

    public TResult(TImage image) {
        this.image = image;
    }

    public TImage getImage() {
        return image;
    }
}
