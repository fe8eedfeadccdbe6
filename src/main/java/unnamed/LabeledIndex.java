/*
 * Mutable pair of a String label and an int index; until set, label is null and index 0.
 */
package unnamed;

public class LabeledIndex {
    private String label;
    private int index;

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
