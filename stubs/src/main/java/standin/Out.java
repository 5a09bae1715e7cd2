// Stand-in for the server's output: what players and the console are shown, printed and kept for tests.
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Out {

	public static final List<String> lines = Collections.synchronizedList(new ArrayList<String>());

	public static void print(String line) {
		synchronized (lines) {
			System.out.println(line);
			System.out.flush();
			lines.add(line);
		}
	}

	public static void clear() {
		lines.clear();
	}
}
