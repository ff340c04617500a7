/*
 * Compares every id in the R.java that aapt generates with the field of the same name in the
 * compiled R class; a missing class or field throws and fails the test.
 */
package elvezo.android.slugspro;

import static org.junit.Assert.*;

import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every resource that the build ships keeps the id that the committed R.java gives it
 * (res/values/public.xml pins them); aapt writes its own R.java to target/aapt-r.
 */
public class ResourceIdsTest {
	@Test
	public void shippedResourcesKeepTheirCommittedIds() throws Exception {
		String aapt = new String(Files.readAllBytes(Paths.get("target/aapt-r/R.java")), "UTF-8");
		// Captures each nested class name and its body, up to the line that closes it with four
		// spaces and a brace.
		Matcher type = Pattern.compile("static final class (\\w+) \\{(.*?)\\n    \\}", Pattern.DOTALL).matcher(aapt);
		int checked = 0;
		while (type.find()) {
			// Matches each "int name=0x..." entry inside the body.
			Matcher id = Pattern.compile("int (\\w+)=(0x[0-9a-f]+);").matcher(type.group(2));
			while (id.find()) {
				int committed = Class.forName("elvezo.android.slugspro.R$" + type.group(1)).getField(id.group(1)).getInt(null);
				// Integer.decode reads the hexadecimal literal.
				assertEquals(type.group(1) + "." + id.group(1), Integer.decode(id.group(2)).intValue(), committed);
				checked++;
			}
		}
		// More than 400 checked ids guard against the patterns matching nothing and the test
		// passing with no comparisons.
		assertTrue(checked > 400);
	}
}
