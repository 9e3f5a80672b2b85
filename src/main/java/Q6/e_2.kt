package Q6

// Function object that creates the channel segment following [prev].
object e_2 : (Long, ChannelSegment) -> ChannelSegment {

    /**
     * The new segment links back to prev and reuses prev.e. It throws NullPointerException when
     * prev.e is null.
     */
    override fun invoke(id: Long, prev: ChannelSegment): ChannelSegment =
        ChannelSegment(id, prev, prev.e!!, 0)
}
