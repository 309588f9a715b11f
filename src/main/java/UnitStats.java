/**
 * Attack, defence and damage of unit types 1..4, indexed by type - 1. Research raises damage.
 */
public final class UnitStats {

    public static int[] attack = {4, 6, 5, 8};
    public static int[] defense = {4, 3, 5, 2};
    public static int[] damage = {5, 10, 10, 20};
}
