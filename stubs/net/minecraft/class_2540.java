// Stand-in for Minecraft 1.20.1 (PacketByteBuf: bytes in a netty buffer), for building and running the mod without the game.
package net.minecraft;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public final class class_2540 {
    private final ByteBuf buf;

    public class_2540(ByteBuf buf) { this.buf = buf; }

    public class_2540 writeLong(long value) {
        buf.writeLong(value);
        return this;
    }

    public long readLong() { return buf.readLong(); }

    public class_2540 method_10807(class_2338 pos) { return writeLong(pos.method_10063()); }

    public class_2338 method_10811() { return class_2338.method_10092(readLong()); }

    /** Host: a new buffer holding the unread bytes. */
    public class_2540 copy() { return new class_2540(Unpooled.copiedBuffer(buf)); }
}
