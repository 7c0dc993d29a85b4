/*
 * Copies the classes of Android library archives (AARs) into the Maven class folders, unpacks
 * their resources and runs aapt once to generate R sources and a packaged resource file, then
 * writes a properties file that points tests at the results. main does all of this in one pass and
 * builds the aapt command as it goes, so the order of the -S folders follows the app first and
 * then the AARs in sorted file order. The helpers list the archives, pick the jars inside them and
 * copy entries to disk, replacing files that already exist.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * The Android part of the Maven build (run by exec-maven-plugin):
 * java AndroidBuild.java <basedir> <targetdir> <framework-res.apk>
 * - the classes of each AAR in target/aars go to target/classes, those in target/test-aars to target/test-classes;
 * - the res/ of each AAR is unpacked, and aapt makes R.java (app and AAR packages) and the resources apk;
 * - com/android/tools/test_config.properties tells Robolectric where they are.
 */
public class AndroidBuild {
    public static void main(String[] a) throws Exception {
        // With fewer than three arguments this throws ArrayIndexOutOfBoundsException before
        // anything is written.
        Path base = Paths.get(a[0]), target = Paths.get(a[1]);
        Path classes = target.resolve("classes"), testClasses = target.resolve("test-classes");
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        // -f overwrites old output, -m puts R.java under package folders inside the -J folder, and
        // --auto-add-overlay lets a later -S folder add resources that earlier ones lack.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", a[2]));
        // Added before any AAR folder, so under aapt's left-to-right precedence the app's own
        // resources win over same-named ones in AARs.
        if (Files.isDirectory(base.resolve("src/main/res"))) cmd.addAll(List.of("-S", base.resolve("src/main/res").toString()));
        // TreeSet sorts the names and drops duplicates, so two AARs that declare one package give
        // one entry.
        Set<String> packages = new TreeSet<>();
        for (Path aar : list(target.resolve("aars"))) {
            // The entry name keeps its "res/" prefix, so foo.aar's res/values/v.xml lands in
            // aar-res/foo.aar/res/values/v.xml.
            Path res = target.resolve("aar-res").resolve(aar.getFileName().toString());
            try (ZipFile z = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(z.entries())) {
                    String name = e.getName();
                    // A class path found in more than one jar is overwritten, so the last archive
                    // in sorted order wins.
                    if (isJar(name)) copyClasses(z, e, classes);
                    else if (name.startsWith("res/") && !e.isDirectory()) copy(z.getInputStream(e), res.resolve(name));
                    else if (name.equals("AndroidManifest.xml")) {
                        // The manifest is read as plain text and the first package attribute is
                        // taken; with no match the AAR adds no extra package.
                        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(z.getInputStream(e).readAllBytes(), "UTF-8"));
                        if (m.find()) packages.add(m.group(1));
                    }
                }
            }
            // Only AARs that carry resources add a -S folder.
            if (Files.isDirectory(res.resolve("res"))) cmd.addAll(List.of("-S", res.resolve("res").toString()));
        }
        // Test AARs give classes only; their resources and manifests are skipped.
        for (Path aar : list(target.resolve("test-aars")))
            try (ZipFile z = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(z.entries())) if (isJar(e.getName())) copyClasses(z, e, testClasses);
            }
        Path gen = target.resolve("generated-sources/r"), apk = target.resolve("resources.ap_");
        Files.createDirectories(gen);
        // Packages are joined with colons, e.g. {a.b, c.d} gives "a.b:c.d", and aapt also writes
        // an R class for each.
        cmd.addAll(List.of("-J", gen.toString(), "-F", apk.toString(), "--extra-packages", String.join(":", packages)));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // A non-zero exit stops the build and shows the full command line.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));
        Files.deleteIfExists(gen.resolve("com/velvalin/qjtv/Manifest.java")); // the first commit has its own
        // Placed in test-classes so tests find it as a classpath resource.
        Path config = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_resource_apk=" + apk + "\nandroid_merged_manifest=" + manifest
                + "\nandroid_custom_package=com.velvalin.qjtv\n");
    }

    /**
     * A missing folder gives an empty list; sorting fixes the order, which decides which copy wins
     * on overwrite.
     */
    static List<Path> list(Path dir) throws IOException {
        List<Path> out = new ArrayList<>();
        if (Files.isDirectory(dir))
            try (DirectoryStream<Path> ds = Files.newDirectoryStream(dir, "*.aar")) { ds.forEach(out::add); }
        Collections.sort(out);
        return out;
    }

    static boolean isJar(String name) {
        // Only the prefix and suffix are checked, so "libs/sub/x.jar" counts too, while a jar at
        // the archive root other than classes.jar does not.
        return name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"));
    }

    static void copyClasses(ZipFile z, ZipEntry jarEntry, Path out) throws IOException {
        // The nested jar is read as a stream without being extracted to disk, and only .class
        // entries are copied.
        try (ZipInputStream jar = new ZipInputStream(z.getInputStream(jarEntry))) {
            for (ZipEntry c; (c = jar.getNextEntry()) != null; )
                if (!c.isDirectory() && c.getName().endsWith(".class")) copy(jar, out.resolve(c.getName()));
        }
    }

    /**
     * The stream is left open: for a ZipInputStream, Files.copy stops at the end of the current
     * entry, and copyClasses then moves to the next one.
     */
    static void copy(InputStream in, Path t) throws IOException {
        Files.createDirectories(t.getParent());
        Files.copy(in, t, StandardCopyOption.REPLACE_EXISTING);
    }
}
