// Stand-in for ProtocolLib's PacketType: the two chat packets.
package com.comphenix.protocol;

public class PacketType {
	public static class Play {
		public static class Client {
			public static final PacketType CHAT = new PacketType();
		}

		public static class Server {
			public static final PacketType CHAT = new PacketType();
		}
	}
}
