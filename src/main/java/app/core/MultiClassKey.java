/*
 * Pairs two Class objects into one key whose equality and hash depend on both, and set replaces
 * both in place. Both must be non-null before equals or hashCode is called.
 */
package app.core;

public class MultiClassKey {
    private Class<?> first;
    private Class<?> second;

    /**
     * empty constructor
     */
    public MultiClassKey() { }

    /**
     * multi class key
     */
    public MultiClassKey(Class<?> first, Class<?> second) {
        set(first, second);
    }

    /**
     * Changing a key that is already stored in a hash map changes its hash, so its old entry can
     * no longer be found through it.
     */
    public void set(Class<?> first, Class<?> second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public String toString() {
        return "MultiClassKey{" +
                "first=" + first +
                ", second=" + second +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        MultiClassKey that = (MultiClassKey) o;

        return first.equals(that.first) && second.equals(that.second);

    }

    @Override
    public int hashCode() {
        return 31 * first.hashCode() + second.hashCode();
    }
}
