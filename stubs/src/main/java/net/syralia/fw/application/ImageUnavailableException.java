// Stand-in for the host platform's ImageUnavailableException: no firmware image exists for a device.
package net.syralia.fw.application;

public class ImageUnavailableException extends Exception {

    public ImageUnavailableException(String message) {
        super(message);
    }
}
