import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * AAR preparation + aapt link, run by maven-antrun-plugin with the JDK's source launcher
 * (java build-tools/AarRes.java ...). No third-party code.
 *
 * 1. Reads the AAR list written by maven-dependency-plugin:build-classpath (Maven's class-path order:
 *    direct dependencies in declaration order, then their transitive ones, breadth first).
 * 2. Unpacks each AAR once into <work>/<artifactId>-<version>/ (classes.jar, libs/*.jar, res/, assets/,
 *    AndroidManifest.xml, R.txt) and explodes classes.jar + libs/*.jar into <classesOut>.
 * 3. Runs Debian's aapt (v1) once over the app's res and every AAR's res:
 *      aapt package -f -m --auto-add-overlay
 *        -M app-manifest -S app/res -S aar1/res -S aar2/res ... -A app/assets [-A aar assets]
 *        -I framework-res.apk -J <rDir> -F <apk> --extra-packages pkg1:pkg2:...
 *    aapt v1 gives the first -S the highest priority, so the app comes first, then the AARs in
 *    class-path order. --extra-packages makes aapt write one R.java per AAR package, with the ids of
 *    the merged table, so library code finds its own resources.
 * Writes <work>/aapt-command.txt (the exact command) for the record.
 *
 * args: aarListFile workDir classesOut manifest appRes appAssets frameworkRes rDir apkOut [aaptExe]
 */
public class AarRes {
    public static void main(String[] a) throws Exception {
        long t0 = System.nanoTime();
        Path listFile = Paths.get(a[0]);
        Path work = Paths.get(a[1]);
        Path classesOut = Paths.get(a[2]);
        String manifest = a[3], appRes = a[4], appAssets = a[5], fw = a[6];
        Path rDir = Paths.get(a[7]);
        String apk = a[8];
        String aapt = a.length > 9 ? a[9] : "aapt";
        // "filtered" (default): aapt writes the app's R.java + the merged R.txt; each AAR's R.java is then
        //   written here with only the symbols of that AAR's R.txt, ids taken from the merged R.txt.
        // "extra-packages": aapt --extra-packages writes every AAR package's R.java itself, each holding
        //   ALL merged symbols (34 x 42k-line files here: +10 s javac).
        String rMode = a.length > 10 ? a[10] : "filtered";
        // the app's package and the project's own packages that read their own R: each gets a copy of
        // the app's R.java under its own name (one resource table, one set of ids)
        String appPkg = a.length > 11 ? a[11] : null;
        String ownPkgs = a.length > 12 ? a[12] : "";

        Files.createDirectories(work);
        Files.createDirectories(classesOut);
        deleteTree(rDir);                       // no stale R.java from another R mode
        Files.createDirectories(rDir);
        List<Path> aars = new ArrayList<>();
        String cp = Files.readString(listFile).trim();
        if (!cp.isEmpty()) for (String s : cp.split(File.pathSeparator)) if (s.endsWith(".aar")) aars.add(Paths.get(s));

        List<String> resDirs = new ArrayList<>();
        List<String> assetDirs = new ArrayList<>();
        LinkedHashSet<String> pkgs = new LinkedHashSet<>();
        Map<String, List<Path>> rTxtByPkg = new LinkedHashMap<>();
        for (Path aar : aars) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = work.resolve(name);
            Path stamp = dir.resolve(".unpacked");
            if (!Files.exists(stamp) || Files.getLastModifiedTime(stamp).compareTo(Files.getLastModifiedTime(aar)) < 0) {
                deleteTree(dir);
                unzip(aar, dir, n -> true);
                // AARRES_NO_COMPAT=1 skips the aapt-v1 rewrites (to see aapt's own errors)
                if (Files.isDirectory(dir.resolve("res")) && System.getenv("AARRES_NO_COMPAT") == null)
                    Compat.fix(dir.resolve("res"), dir.resolve("R.txt"));
                Files.writeString(stamp, aar.toString());
            }
            // classes into the main output folder (first on every Maven class path)
            List<Path> jars = new ArrayList<>();
            if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
            Path libs = dir.resolve("libs");
            if (Files.isDirectory(libs)) try (var s = Files.list(libs)) { s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add); }
            for (Path j : jars) unzip(j, classesOut, n -> !n.endsWith("/") && !n.equals("META-INF/MANIFEST.MF")
                    && !n.matches("META-INF/[^/]*\\.(SF|RSA|DSA|EC)") && !n.endsWith("module-info.class"));
            Path res = dir.resolve("res");
            if (Files.isDirectory(res) && hasFiles(res)) resDirs.add(res.toString());
            Path assets = dir.resolve("assets");
            if (Files.isDirectory(assets) && hasFiles(assets)) assetDirs.add(assets.toString());
            Path man = dir.resolve("AndroidManifest.xml");
            if (Files.exists(man)) {
                Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(man));
                if (m.find()) {
                    pkgs.add(m.group(1));
                    Path rTxt = dir.resolve("R.txt");
                    if (Files.exists(rTxt) && Files.size(rTxt) > 0) rTxtByPkg.computeIfAbsent(m.group(1), k -> new ArrayList<>()).add(rTxt);
                }
            }
        }
        long t1 = System.nanoTime();

        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest, "-I", fw, "-J", rDir.toString(), "-F", apk, "-S", appRes));
        for (String r : resDirs) { cmd.add("-S"); cmd.add(r); }
        cmd.add("-A"); cmd.add(appAssets);
        Path symbolsDir = work.resolve("symbols");
        Files.createDirectories(symbolsDir);
        if (rMode.equals("extra-packages")) {
            if (!pkgs.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", pkgs)); }
        } else {
            cmd.add("--output-text-symbols"); cmd.add(symbolsDir.toString());
        }
        Files.writeString(work.resolve("aapt-command.txt"), String.join(" \\\n  ", cmd) + "\n");
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        int rc = p.waitFor();
        long t2 = System.nanoTime();
        if (!out.isBlank()) System.out.print(out);
        if (rc == 0 && !rMode.equals("extra-packages")) writeLibraryRs(symbolsDir.resolve("R.txt"), rTxtByPkg, rDir);
        if (rc == 0 && appPkg != null) {
            Path appR = rDir.resolve(appPkg.replace('.', '/')).resolve("R.java");
            String text = Files.readString(appR);
            for (String own : ownPkgs.split(":")) {
                if (own.isBlank()) continue;
                Path ownR = rDir.resolve(own.replace('.', '/')).resolve("R.java");
                Files.createDirectories(ownR.getParent());
                Files.writeString(ownR, text.replaceFirst("package " + Pattern.quote(appPkg) + ";", "package " + own + ";"));
            }
        }
        long t3 = System.nanoTime();
        System.out.printf("AarRes: %d AARs (%d with res), R mode %s (%d library R classes), unpack %.1fs, aapt %.1fs, library R %.1fs, rc=%d%n",
                aars.size(), resDirs.size(), rMode, rMode.equals("extra-packages") ? pkgs.size() : rTxtByPkg.size(),
                (t1 - t0) / 1e9, (t2 - t1) / 1e9, (t3 - t2) / 1e9, rc);
        if (!assetDirs.isEmpty()) System.out.println("AarRes: note, AAR assets not packaged: " + assetDirs);
        if (rc != 0) System.exit(rc);
    }

    /**
     * AAR res folders are written for aapt2. Debian's aapt is v1; three aapt2-only forms met in the
     * AndroidX/Material AARs are rewritten in the unpacked copy (the .aar in ~/.m2 is untouched):
     *  1. values: <id name="x"/> (lifecycle-runtime/-viewmodel 2.3.1, savedstate 1.1.0)
     *     -> <item type="id" name="x"/>   (aapt v1: "Found tag id where item is expected")
     *  2. values: <attr format="dimension" name="android:translationX"/> inside declare-styleable
     *     (constraintlayout 2.1.4) -> <attr name="android:translationX"/>
     *     (aapt v1: "Attribute "android:translationX" has already been defined")
     *  3. forward references to ids (material 1.4.0 layouts: checkedButton="@id/x" before android:id="@+id/x")
     *     fail in aapt v1 ("No resource found that matches the given name"): every id of the AAR's R.txt
     *     is declared up front in res/values/aapt1_ids.xml as <item type="id" name="x"/>.
     * Not needed: inline <aapt:attr> (material 1.4.0 avd_show_password.xml): Debian's aapt 10 extracts
     * those itself (checked with aapt dump xmltree and a Robolectric test).
     */
    static final class Compat {
        static final Pattern ID_TAG = Pattern.compile("<id(\\s+name=\"[^\"]+\")\\s*(/>|>\\s*</id>)");
        static final Pattern ANDROID_ATTR_FORMAT = Pattern.compile("<attr\\s+format=\"[^\"]*\"\\s+name=\"(android:[^\"]+)\"|<attr\\s+name=\"(android:[^\"]+)\"\\s+format=\"[^\"]*\"");

        // AARRES_SKIP=ids,attrfmt,fwdids turns single rewrites off (for the record of aapt's errors)
        static final Set<String> SKIP = new HashSet<>(Arrays.asList(String.valueOf(System.getenv("AARRES_SKIP")).split(",")));

        static void fix(Path res, Path rTxt) throws Exception {
            List<Path> files;
            try (var s = Files.walk(res)) { files = s.filter(f -> f.toString().endsWith(".xml")).toList(); }
            for (Path f : files) {
                String dirName = f.getParent().getFileName().toString();
                String x = Files.readString(f);
                String y = x;
                if (dirName.startsWith("values")) {
                    if (!SKIP.contains("ids")) y = ID_TAG.matcher(y).replaceAll("<item type=\"id\"$1/>");
                    if (!SKIP.contains("attrfmt")) {
                        Matcher m = ANDROID_ATTR_FORMAT.matcher(y);
                        StringBuilder sb = new StringBuilder();
                        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement("<attr name=\"" + (m.group(1) != null ? m.group(1) : m.group(2)) + "\""));
                        m.appendTail(sb);
                        y = sb.toString();
                    }
                }
                if (!y.equals(x)) Files.writeString(f, y);
            }
            // ids already declared in values (after rewrite 1) must not be declared twice
            Set<String> declared = new HashSet<>();
            Pattern idItem = Pattern.compile("<item\\s+type=\"id\"\\s+name=\"([^\"]+)\"|<item\\s+name=\"([^\"]+)\"\\s+type=\"id\"");
            for (Path f : files) {
                if (!f.getParent().getFileName().toString().startsWith("values") || !Files.exists(f)) continue;
                Matcher m = idItem.matcher(Files.readString(f));
                while (m.find()) declared.add(m.group(1) != null ? m.group(1) : m.group(2));
            }
            if (Files.exists(rTxt) && !SKIP.contains("fwdids")) {
                StringBuilder ids = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
                int count = 0;
                for (String line : Files.readAllLines(rTxt)) {
                    String[] t = line.trim().split("\\s+");
                    if (t.length >= 3 && t[0].equals("int") && t[1].equals("id") && !declared.contains(t[2])) { ids.append("  <item type=\"id\" name=\"").append(t[2]).append("\"/>\n"); count++; }
                }
                if (count > 0) {
                    Files.createDirectories(res.resolve("values"));
                    Files.writeString(res.resolve("values/aapt1_ids.xml"), ids.append("</resources>\n").toString());
                }
            }
        }
    }

    /**
     * One R.java per AAR package with the symbols that AAR's R.txt lists (what AGP's library R holds),
     * each with its id / styleable array / styleable index from aapt's merged R.txt.
     */
    static void writeLibraryRs(Path mergedRTxt, Map<String, List<Path>> rTxtByPkg, Path rDir) throws IOException {
        Map<String, String> merged = new HashMap<>();   // "type name" -> "javaType value"
        for (String line : Files.readAllLines(mergedRTxt)) {
            String[] t = line.split(" ", 4);
            if (t.length == 4) merged.put(t[1] + " " + t[2], t[0] + " " + t[3]);
        }
        int missing = 0;
        StringBuilder missingList = new StringBuilder();
        for (var e : rTxtByPkg.entrySet()) {
            TreeMap<String, TreeMap<String, String>> byType = new TreeMap<>();
            for (Path rTxt : e.getValue()) for (String line : Files.readAllLines(rTxt)) {
                String[] t = line.split(" ", 4);
                if (t.length < 4) continue;
                String v = merged.get(t[1] + " " + t[2]);
                // an AAR's R.txt also lists symbols of the dependency versions it was built against;
                // those the resolved versions no longer have are left out (aapt --extra-packages has none either)
                if (v == null) { missing++; missingList.append(e.getKey()).append(' ').append(t[1]).append(' ').append(t[2]).append('\n'); continue; }
                String[] jv = v.split(" ", 2);
                String javaType = jv[0].equals("int[]") ? "int[]" : "int";
                String value = javaType.equals("int[]") ? "{ " + jv[1].replaceAll("^\\{\\s*|\\s*\\}$", "") + " }" : jv[1];
                byType.computeIfAbsent(t[1], k -> new TreeMap<>()).put(t[2], "public static final " + javaType + " " + t[2] + " = " + value + ";");
            }
            StringBuilder sb = new StringBuilder("/* Written by build-tools/AarRes.java from the AAR's R.txt and aapt's merged R.txt. */\n");
            sb.append("package ").append(e.getKey()).append(";\n\npublic final class R {\n    private R() {}\n");
            for (var te : byType.entrySet()) {
                sb.append("    public static final class ").append(te.getKey()).append(" {\n        private ").append(te.getKey()).append("() {}\n");
                for (String f : te.getValue().values()) sb.append("        ").append(f).append('\n');
                sb.append("    }\n");
            }
            sb.append("}\n");
            Path out = rDir.resolve(e.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, sb.toString());
        }
        if (missing > 0) {
            Path f = mergedRTxt.resolveSibling("missing-library-symbols.txt");
            Files.writeString(f, missingList.toString());
            System.out.println("AarRes: " + missing + " symbols of AAR R.txt files are not in the merged table (left out; list: " + f + ")");
        }
    }

    static boolean hasFiles(Path d) throws IOException {
        try (var s = Files.walk(d)) { return s.anyMatch(Files::isRegularFile); }
    }

    interface Filter { boolean ok(String name); }

    static void unzip(Path zip, Path dest, Filter f) throws IOException {
        try (ZipInputStream z = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            ZipEntry e;
            while ((e = z.getNextEntry()) != null) {
                String n = e.getName();
                if (e.isDirectory() || !f.ok(n)) continue;
                Path out = dest.resolve(n).normalize();
                if (!out.startsWith(dest)) continue;
                Files.createDirectories(out.getParent());
                Files.copy(z, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path d) throws IOException {
        if (!Files.exists(d)) return;
        try (var s = Files.walk(d)) { s.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete()); }
    }
}
