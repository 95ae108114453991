package unnamed;

/**
 * Growable array that holds only non-null objects. size counts the used slots.
 */
public final class TextLines {
    private Object[] items;
    public int size;
    private int growthPercent;
    /**
     * Constructs a new instance with a capacity of 10.
     */
    public TextLines()
    {
        this( 10, 75 );
    }

    /**
     * Constructs an instance with the specified capacity.
     *
     * @param initialCapacity the initial capacity of the list.
     * @param growthPercent by how many percent the capacity grows when full.
     */
    private TextLines( final int initialCapacity, final int growthPercent )
    {
        this.items = new Object[ initialCapacity ];
        this.growthPercent = growthPercent;
    }

    /**
     * Appends the specified element to the end of this list.
     *
     * @param obj the item to add.
     */
    public final void add( final Object obj )
    {
        // Null is rejected, so every slot below size holds an element.
        if ( obj == null )
        {
            throw new IllegalArgumentException( "ArrayList cannot contain null." );
        }
        if ( this.size >= this.items.length )
        {
            grow();
        }
        this.items[ this.size++ ] = obj;
    }


    /**
     * Returns the list elements in the description of a string.
     *
     * @return a string representation of this object.
     */
    public final String toString() {
        // Sizes the buffer at roughly 23 chars per element to limit regrowth.
        final int initialBufferLength = this.size * 23;
        final StringBuffer sb = new StringBuffer( initialBufferLength );
        sb.append( super.toString() );
        sb.append( "{\n" );
        for ( int i = 0; i < this.size; i++ )
        {
            sb.append( this.items[ i ] );
            sb.append( '\n' );
        }
        sb.append( '}' );
        return sb.toString();
    }
    /**
     * Grows by growthPercent, so 10 becomes 17 at 75%, then 29. The increment ensures capacity
     * still rises when the percentage rounds to zero, for example from 1 to 2.
     */
    private void grow() {
        final int capacity = this.items.length;
        int newCapacity = (capacity + ((capacity * this.growthPercent) / 100));
        if (newCapacity == capacity) {
            newCapacity++;
        }
        final Object[] temp = new Object[newCapacity];
        System.arraycopy(this.items, 0, temp, 0, this.size);
        this.items = temp;
    }
    /**
     * @param array the array into which the elements of this list are to be stored.
     * @return the elements of this list.
     */
    public final Object[] toArray(Object[] array) {
        // The array must hold at least size elements, or arraycopy throws.
        System.arraycopy(this.items, 0, array, 0, this.size);
        return array;
    }
}
