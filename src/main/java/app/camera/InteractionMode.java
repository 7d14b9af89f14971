/*
 * Three touch modes for the image view, with ordinals 0 to 2 in declaration order.
 */
package app.camera;

public enum InteractionMode {
    ZOOM_PAN,
    SELECT,
    DRAW;
    
    private InteractionMode() {
    }
}
