/**
 * One island of a mission: its type (0..4), its owner (0 England, 1 France), the buildings on it
 * (building type n is built[n - 1]) and its units by unit type.
 */
public final class ColonyState {

    public int islandType;
    public int nation;
    public boolean[] built = new boolean[5];
    public int[] stock = new int[5];

    public ColonyState(int islandType, int nation) {
        this.islandType = islandType;
        this.nation = nation;
    }
}
