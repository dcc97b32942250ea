package renrinia;

import javax.microedition.lcdui.Image;

/**
 * A sprite sheet loaded from a resource. image stays null when it cannot be loaded, and drawSprite
 * then draws nothing.
 */
class Sprite {
    Image image = null;

    public Sprite(String resource) {
        try {
            // Any failure, a missing resource included, leaves image null.
            image = Image.createImage(resource);
        }
        catch(Exception e) { }
    }
}
