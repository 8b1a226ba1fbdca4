/*
 * Prepares an Android build from AAR dependencies in one pass, driven by "--name value" pairs
 * stored in the shared opts map that every later step reads. Each listed AAR is unpacked once into
 * the work directory, and the classes of its jars go to the main or test class directory. For the
 * main AARs it also collects the resource directories, the asset directories and each library's
 * R.txt, keyed by manifest package. Assets are then merged and aapt runs once over the app's and
 * the libraries' resources. Only after aapt succeeds are its symbol table read and one R source
 * written per library package into the same r-out directory.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build helper run by the pom (JDK single-file launcher): unpacks the AAR dependencies, puts their
 * classes on the class path, runs Debian's aapt over the app's and the AARs' resources and writes
 * one R class per library package, valued from the app's symbol table.
 */
public class AarTool {
    /**
     * Keys are the argument names without their two leading characters; values are the following
     * arguments.
     */
    static Map<String, String> opts = new HashMap<>();

    public static void main(String[] args) throws Exception {
        // Arguments are taken in pairs, and a trailing unpaired one is ignored; for example
        // "--work target/aar" stores work → target/aar.
        for (int i = 0; i + 1 < args.length; i += 2) opts.put(args[i].substring(2), args[i + 1]);
        Path work = Paths.get(opts.get("work"));
        Files.createDirectories(work);
        // Each list is a file of paths joined by the platform path separator; a missing file
        // yields an empty list, so no AAR is handled.
        List<String> main = list(opts.get("main-aars"));
        List<String> all = list(opts.get("all-aars"));
        List<Path> resDirs = new ArrayList<>();
        List<Path> assetDirs = new ArrayList<>();
        // Insertion order is kept, and AARs sharing one manifest package add their R.txt files to
        // the same list, which later produces a single R class.
        Map<String, List<Path>> packages = new LinkedHashMap<>();
        for (String aar : all) {
            boolean isMain = main.contains(aar);
            // For example "lib-1.2.aar" becomes the directory name "lib-1.2".
            String name = Paths.get(aar).getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = work.resolve(name);
            // An existing directory is reused as is, so each AAR is unpacked only on the first run
            // with a given work directory.
            if (!Files.isDirectory(dir)) unzip(Paths.get(aar), dir);
            Path target = Paths.get(isMain ? opts.get("classes") : opts.get("test-classes"));
            Files.createDirectories(target);
            if (Files.exists(dir.resolve("classes.jar"))) unzipClasses(dir.resolve("classes.jar"), target);
            Path libs = dir.resolve("libs");
            if (Files.isDirectory(libs)) try (DirectoryStream<Path> ds = Files.newDirectoryStream(libs, "*.jar")) {
                for (Path j : ds) unzipClasses(j, target);
            }
            // AARs that are not main contribute classes only: no resources, assets or R class.
            if (!isMain) continue;
            Path res = dir.resolve("res");
            // An empty res directory is not passed to aapt.
            if (Files.isDirectory(res) && nonEmpty(res)) resDirs.add(res);
            Path assets = dir.resolve("assets");
            if (Files.isDirectory(assets)) assetDirs.add(assets);
            Path rtxt = dir.resolve("R.txt");
            Path manifest = dir.resolve("AndroidManifest.xml");
            // A library gets an R class only if it has a non-empty R.txt and a manifest whose
            // first package="…" attribute can be found.
            if (Files.exists(rtxt) && Files.size(rtxt) > 0 && Files.exists(manifest)) {
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(read(manifest));
                if (m.find()) packages.computeIfAbsent(m.group(1), k -> new ArrayList<>()).add(rtxt);
            }
        }
        // --partial <aar>!<prefix>: only the classes under that prefix, from a newer AAR whose other
        // classes would replace the ones in use (PictureSelector's API names ActivityResultLauncher)
        if (opts.containsKey("partial")) {
            // The value is split at "!" into the AAR path and the entry-name prefix, for example
            // "x.aar!com/a/" keeps only the entries starting with com/a/.
            String[] part = opts.get("partial").split("!");
            Path dir = work.resolve("partial");
            // This is unpacked again on every run and after the main loop, so its classes
            // overwrite same-named ones already extracted.
            unzip(Paths.get(part[0]), dir);
            unzipClasses(dir.resolve("classes.jar"), Paths.get(opts.get("classes")), part[1]);
        }
        Path merged = Paths.get(opts.get("merged-assets"));
        // The merged directory is rebuilt from scratch. Library assets are copied first and app
        // assets last, so an app file replaces a library file with the same path.
        deleteTree(merged);
        Files.createDirectories(merged);
        for (Path a : assetDirs) copyTree(a, merged);
        Path appAssets = Paths.get(opts.get("assets"));
        if (Files.isDirectory(appAssets)) copyTree(appAssets, merged);
        Path rOut = Paths.get(opts.get("r-out"));
        // Cleared so no R source from an earlier run survives; aapt and writeLibraryR then fill
        // it.
        deleteTree(rOut);
        Files.createDirectories(rOut);
        // -m makes aapt place R.java under package directories of -J. The app's res comes first
        // among the -S options, which gives it precedence over library resources with the same
        // name.
        List<String> cmd = new ArrayList<>(Arrays.asList(opts.get("aapt"), "package", "-f", "-m", "--auto-add-overlay",
                "-M", opts.get("manifest"), "-I", opts.get("framework"), "-S", opts.get("res")));
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        cmd.addAll(Arrays.asList("-A", merged.toString(), "--output-text-symbols", work.toString(),
                "-J", rOut.toString(), "-F", opts.get("apk")));
        // The exact command line, joined by spaces, is saved in the work directory.
        Files.write(work.resolve("aapt-command.txt"), String.join(" ", cmd).getBytes(StandardCharsets.UTF_8));
        // inheritIO sends aapt's output to this process's console. A non-zero exit aborts before
        // any library R class is written.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        Map<String, String> symbols = new HashMap<>();
        // aapt wrote R.txt into the work directory. Each line, such as "int string app_name
        // 0x7f0b0001", is split into value type, resource type, name and value, and the whole line
        // is stored under "string app_name".
        for (String line : Files.readAllLines(work.resolve("R.txt"))) {
            String[] f = line.split(" ", 4);
            if (f.length == 4) symbols.put(f[1] + " " + f[2], line);
        }
        String appPackage = opts.get("package");
        for (Map.Entry<String, List<Path>> e : packages.entrySet()) {
            // The app's own package is skipped because aapt already generated its R class.
            if (e.getKey().equals(appPackage)) continue;
            writeLibraryR(e.getKey(), e.getValue(), symbols, rOut);
        }
    }

    /**
     * Emits the library's resource names with the app's values: a name missing from the app's
     * table is dropped, and duplicates across R.txt files collapse in the TreeMaps, which also
     * sort types and names. For example, library "int string title 0x7f0a0003" with app "int
     * string title 0x7f0b0010" gives "public static int title = 0x7f0b0010;" in class string.
     * Styleable int[] values such as "{ 0x1, 0x2 }" become "new int[]{ 0x1, 0x2 }".
     */
    static void writeLibraryR(String pkg, List<Path> rtxts, Map<String, String> symbols, Path rOut) throws IOException {
        Map<String, TreeMap<String, String>> byType = new TreeMap<>();
        for (Path rtxt : rtxts) for (String line : Files.readAllLines(rtxt)) {
            String[] f = line.split(" ", 4);
            if (f.length < 4) continue;
            String app = symbols.get(f[1] + " " + f[2]);
            if (app == null) continue;
            String[] a = app.split(" ", 4);
            byType.computeIfAbsent(f[1], k -> new TreeMap<>()).put(f[2], "public static " + a[0] + " " + a[2] + " = "
                    + (a[0].equals("int[]") ? "new int[]" + a[3] : a[3]) + ";");
        }
        StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, TreeMap<String, String>> t : byType.entrySet()) {
            sb.append("  public static final class ").append(t.getKey()).append(" {\n");
            for (String v : t.getValue().values()) sb.append("    ").append(v).append('\n');
            sb.append("  }\n");
        }
        sb.append("}\n");
        // Package a.b.c is written to rOut/a/b/c/R.java.
        Path out = rOut.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(out.getParent());
        Files.write(out, sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    static List<String> list(String file) throws IOException {
        Path p = Paths.get(file);
        if (!Files.exists(p)) return new ArrayList<>();
        List<String> out = new ArrayList<>();
        // Surrounding whitespace is trimmed and empty segments are skipped, so a trailing
        // separator adds nothing.
        for (String s : read(p).trim().split(File.pathSeparator)) if (!s.isEmpty()) out.add(s);
        return out;
    }

    static String read(Path p) throws IOException {
        return new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
    }

    static boolean nonEmpty(Path dir) throws IOException {
        try (DirectoryStream<Path> ds = Files.newDirectoryStream(dir)) { return ds.iterator().hasNext(); }
    }

    /**
     * Entry names are normalised, and any entry resolving outside dir is skipped. Files.copy reads
     * only the current entry from the stream.
     */
    static void unzip(Path zip, Path dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path out = dir.resolve(e.getName()).normalize();
                if (!out.startsWith(dir)) continue;
                if (e.isDirectory()) { Files.createDirectories(out); continue; }
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void unzipClasses(Path jar, Path target) throws IOException {
        unzipClasses(jar, target, "");
    }

    /**
     * The prefix "" matches every entry. Directory entries and META-INF/MANIFEST* are skipped, and
     * later jars overwrite same-named files from earlier ones.
     */
    static void unzipClasses(Path jar, Path target, String prefix) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory() || e.getName().startsWith("META-INF/MANIFEST") || !e.getName().startsWith(prefix)) continue;
                Path out = target.resolve(e.getName()).normalize();
                if (!out.startsWith(target)) continue;
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * Files.walk yields from itself first, which relativizes to "" and so creates to, and it
     * yields each directory before its contents, so parents exist before files are copied. Using
     * the string form of the relative path lets it resolve against to.
     */
    static void copyTree(Path from, Path to) throws IOException {
        try (java.util.stream.Stream<Path> s = Files.walk(from)) {
            for (Path p : (Iterable<Path>) s::iterator) {
                Path out = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(out);
                else Files.copy(p, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * Files.walk lists each directory before its contents; reversing the list deletes children
     * first, so every directory is empty when it is deleted.
     */
    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (java.util.stream.Stream<Path> s = Files.walk(p)) {
            List<Path> all = new ArrayList<>();
            s.forEach(all::add);
            Collections.reverse(all);
            for (Path x : all) Files.delete(x);
        }
    }
}
