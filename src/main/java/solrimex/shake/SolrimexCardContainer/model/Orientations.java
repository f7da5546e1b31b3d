/*
 * Card stack orientations; Ordered is the only value, and CardContainer.setOrientation takes no
 * action on it.
 */
package solrimex.shake.SolrimexCardContainer.model;

public class Orientations {

    public enum Orientation {
        Ordered
    }
}
