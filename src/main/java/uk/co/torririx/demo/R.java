package uk.co.torririx.demo;

public final class R {
	private R() {}

	public static final class drawable {
		public static int nirvana_icon = 0x7f040006;

		private drawable() {}
	}

	public static final class style {
		public static int Theme_Nirvana = 0x7f090009;

		private style() {}
	}

	public static final class xml {
		public static int data_extraction_rules = 0x7f0b0000;

		private xml() {}
	}
}
