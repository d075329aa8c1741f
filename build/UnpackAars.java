import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Maven puts no AAR on a class path: this unpacks the classes.jar of each AAR in args[0] into the
 * class folder args[1].
 */
public class UnpackAars {
	public static void main(String[] args) throws Exception {
		File[] aars = new File(args[0]).listFiles((dir, name) -> name.endsWith(".aar"));
		Path out = Path.of(args[1]);
		if (aars == null) {
			return;
		}
		for (File aar : aars) {
			try (ZipFile zip = new ZipFile(aar)) {
				ZipEntry classes = zip.getEntry("classes.jar");
				if (classes == null) {
					continue;
				}
				try (ZipInputStream jar = new ZipInputStream(zip.getInputStream(classes))) {
					for (ZipEntry e; (e = jar.getNextEntry()) != null;) {
						if (e.isDirectory() || !e.getName().endsWith(".class")) {
							continue;
						}
						Path target = out.resolve(e.getName());
						Files.createDirectories(target.getParent());
						Files.copy(jar, target, StandardCopyOption.REPLACE_EXISTING);
					}
				}
			}
		}
	}
}
