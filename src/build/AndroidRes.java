/*
 * Runs the resource build in one pass from main. Paths are resolved from the working directory
 * through base and target. TYPE_SWAP is the one rule shared by every rewrite: swapHexIds rewrites
 * ids found in text, remap rewrites binary words, and remapValue and the chunk walkers find those
 * words inside resources.ap_. The order matters: public.xml ids are swapped before aapt runs,
 * swapApk swaps them back afterwards, and R.txt values are swapped again as they are loaded. Only
 * then do writeR and checkCommitted read the table.
 */
import java.io.*;
import java.nio.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step run by exec-maven-plugin as a JDK single-file program (java AndroidRes.java).
 * 1. unpacks target/aar-files/*.aar (copied there by maven-dependency-plugin) to target/aar/NAME and their
 *    classes.jar + libs/*.jar into target/classes (so they are on the compile and test class paths);
 * 2. rewrites the few aapt2-only constructs in the AARs' values XML that Debian's aapt v1 rejects;
 * 3. declares every referenced id in target/res-ids (aapt v1 rejects forward @id references and public ids
 *    defined only by @+id);
 * 4. links app res + AAR res with aapt v1 into target/resources.ap_ (swapping type ids 0x01 and 0x04: aapt v1
 *    insists that attr is type 1, the committed R has anim = 0x7f01, attr = 0x7f04), then swaps them back in
 *    resources.arsc, every binary XML and R.txt;
 * 5. writes R.java for each AAR package (symbols from the AAR's R.txt, ids from the linked table), except for
 *    packages whose R.java is committed under src/main/java, and checks the committed R ids against the table.
 */
public class AndroidRes {
    /**
     * The map is its own inverse, so the same lookup turns 0x01 into 0x04 and 0x04 into 0x01. Any
     * type id missing from it stays as it is.
     */
    static final Map<Integer, Integer> TYPE_SWAP = Map.of(0x01, 0x04, 0x04, 0x01);
    /**
     * Both paths depend on the directory the JVM was started in, so every input and output is
     * found relative to it.
     */
    static Path base = Paths.get("").toAbsolutePath(), target = base.resolve("target");

    public static void main(String[] args) throws Exception {
        Path aarFiles = target.resolve("aar-files"), aarDir = target.resolve("aar"), classes = target.resolve("classes");
        Path appRes = base.resolve("src/main/res"), javaSrc = base.resolve("src/main/java");
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path resApp = target.resolve("res-app"), resIds = target.resolve("res-ids"), gen = target.resolve("aapt-gen");
        Path rOut = target.resolve("generated-sources/r"), apk = target.resolve("resources.ap_");
        long t0 = System.currentTimeMillis();
        // Only these generated trees are cleared; classes is merely created, so unpacked jar files
        // are laid over whatever it already holds.
        for (Path p : List.of(aarDir, resApp, resIds, gen, rOut)) deleteTree(p);
        Files.createDirectories(classes);

        // 1+2: unpack AARs, merge their classes, fix their values XML
        List<Path> aars = list(aarFiles, p -> p.toString().endsWith(".aar"));
        List<Path> libResDirs = new ArrayList<>();
        Map<String, Path> pkgToAar = new TreeMap<>();
        for (Path aar : aars) {
            // The .aar suffix is stripped, so target/aar-files/foo-1.0.aar unpacks to
            // target/aar/foo-1.0.
            Path dest = aarDir.resolve(aar.getFileName().toString().replaceAll("\\.aar$", ""));
            unzip(aar, dest);
            List<Path> jars = new ArrayList<>(list(dest.resolve("libs"), p -> p.toString().endsWith(".jar")));
            // classes.jar is unzipped first, so a libs jar holding the same path overwrites it.
            // Because REPLACE_EXISTING is used, later AARs in sorted order also win over earlier
            // ones.
            if (Files.exists(dest.resolve("classes.jar"))) jars.add(0, dest.resolve("classes.jar"));
            for (Path jar : jars) unzip(jar, classes);
            Path res = dest.resolve("res");
            if (Files.isDirectory(res)) {
                libResDirs.add(res);
                try (Stream<Path> s = Files.walk(res)) {
                    // Any directory whose name starts with values is included, such as values or
                    // values-v21; layout and drawable XML are left untouched.
                    for (Path x : s.filter(p -> p.getParent().getFileName().toString().startsWith("values")
                            && p.toString().endsWith(".xml")).collect(Collectors.toList())) fixValues(x);
                }
            }
            String pkg = manifestPackage(dest.resolve("AndroidManifest.xml"));
            // An AAR with no manifest, or with no package attribute, gets no R class. A package
            // declared by two AARs keeps the later one.
            if (pkg != null) pkgToAar.put(pkg, dest);
        }

        // app res copy with the type-id swap applied to public.xml
        copyTree(appRes, resApp);
        // The names are taken before the hex values are swapped; the swap changes only numbers,
        // not names.
        List<String> publicIds = new ArrayList<>();
        try (Stream<Path> s = Files.walk(resApp)) {
            for (Path p : s.filter(p -> p.getFileName().toString().equals("public.xml")).collect(Collectors.toList())) {
                String x = Files.readString(p);
                // Only entries written with type before name are collected here.
                Matcher m = Pattern.compile("type=\"id\"\\s+name=\"([^\"]+)\"").matcher(x);
                while (m.find()) publicIds.add(m.group(1));
                // For example, an anim id 0x7f010003 is written as 0x7f040003, matching aapt's own
                // type order; swapApk later turns it back.
                Files.writeString(p, swapHexIds(x));
            }
        }

        // 3: every referenced id declared up front
        TreeSet<String> ids = new TreeSet<>(publicIds);
        // This matches both @id/x and @+id/x but not @android:id/x, because id must follow the @
        // or @+ directly.
        Pattern idRef = Pattern.compile("@\\+?id/([A-Za-z0-9_]+)");
        List<Path> allRes = new ArrayList<>(libResDirs);
        allRes.add(resApp);
        for (Path r : allRes) {
            try (Stream<Path> s = Files.walk(r)) {
                for (Path p : s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList())) {
                    Matcher m = idRef.matcher(Files.readString(p, StandardCharsets.UTF_8));
                    while (m.find()) ids.add(m.group(1));
                }
            }
        }
        Files.createDirectories(resIds.resolve("values"));
        // For example, references to @+id/btnEdit and @id/btnEdit produce the single line <item
        // type="id" name="btnEdit"/>, since the TreeSet removes duplicates and sorts the names.
        Files.writeString(resIds.resolve("values/ids.xml"), "<resources>\n" + ids.stream()
                .map(i -> "  <item type=\"id\" name=\"" + i + "\"/>\n").collect(Collectors.joining()) + "</resources>\n");

        // 4: aapt v1
        Files.createDirectories(gen);
        // -m creates package directories under the -J output. --output-text-symbols writes R.txt
        // into gen.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", "/usr/share/android-framework-res/framework-res.apk", "-S", resApp.toString()));
        for (Path r : libResDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        cmd.addAll(List.of("-S", resIds.toString(), "-J", gen.toString(), "--output-text-symbols", gen.toString(),
                "-F", apk.toString()));
        System.out.println("[android-res] " + String.join(" ", cmd));
        Process pr = new ProcessBuilder(cmd).inheritIO().start();
        // aapt's output goes straight to the build log through inheritIO; a nonzero exit stops the
        // build before the apk is patched.
        if (pr.waitFor() != 0) throw new IllegalStateException("aapt failed");
        swapApk(apk);

        // 5: R classes
        Map<String, String> table = new LinkedHashMap<>(); // "type name" -> value text (after swap)
        for (String line : Files.readAllLines(gen.resolve("R.txt"))) {
            // A line such as "int anim fade 0x7f040000" becomes the key "anim fade" with the value
            // 0x7f010000. For int[] lines, every id inside the braces is swapped.
            String[] f = line.split(" ", 4);
            table.put(f[1] + " " + f[2], swapHexIds(f[3]));
        }
        int written = 0;
        for (Map.Entry<String, Path> e : pkgToAar.entrySet()) {
            String pkg = e.getKey();
            Path rtxt = e.getValue().resolve("R.txt");
            // An AAR with no R.txt, or an empty one, declares no symbols, so it gets no class.
            if (!Files.exists(rtxt) || Files.size(rtxt) == 0) continue;
            // Committed classes are never overwritten; checkCommitted compares their values with
            // the table instead.
            if (Files.exists(javaSrc.resolve(pkg.replace('.', '/') + "/R.java"))) {
                System.out.println("[android-res] keeping committed " + pkg + ".R");
                continue;
            }
            writeR(pkg, Files.readAllLines(rtxt), table, rOut);
            written++;
        }
        int bad = checkCommitted(javaSrc, table);
        System.out.printf("[android-res] %d AARs, %d R classes generated, %d ids declared, %.1fs%n",
                aars.size(), written, ids.size(), (System.currentTimeMillis() - t0) / 1000.0);
        // The failure comes after the summary, so every mismatch has already been printed.
        if (bad > 0) throw new IllegalStateException(bad + " committed R ids differ from the linked resources");
    }

    // ---------- AAR values fixes for aapt v1 ----------
    static void fixValues(Path p) throws IOException {
        // o keeps the original text so the file is rewritten only when a pattern actually changed
        // it.
        String s = Files.readString(p, StandardCharsets.UTF_8), o = s;
        // Both <id name="x"/> and <id name="x"></id> become <item type="id" name="x"/>.
        s = s.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)", "<item type=\"id\" name=\"$1\"/>");
        // <attr format="..." name="android:x"/> inside declare-styleable re-defines a framework attr for aapt v1
        s = s.replaceAll("(<attr\\b[^>]*?)\\s+format=\"[^\"]*\"([^>]*?\\bname=\"android:)", "$1$2");
        // This covers the case where format comes after the android: name; the line above handles
        // format before name.
        s = s.replaceAll("(<attr\\b[^>]*?\\bname=\"android:[^\"]*\"[^>]*?)\\s+format=\"[^\"]*\"", "$1");
        if (!s.equals(o)) Files.writeString(p, s, StandardCharsets.UTF_8);
    }

    static String manifestPackage(Path m) throws IOException {
        if (!Files.exists(m)) return null;
        // Only the first package attribute on the manifest element counts; a missing attribute
        // yields null.
        Matcher x = Pattern.compile("<manifest[^>]*?\\bpackage=\"([^\"]+)\"", Pattern.DOTALL).matcher(Files.readString(m));
        return x.find() ? x.group(1) : null;
    }

    // ---------- R.java generation and committed-R check ----------
    static void writeR(String pkg, List<String> symbols, Map<String, String> table, Path out) throws IOException {
        // The TreeMap makes the nested classes come out sorted by type name.
        Map<String, StringBuilder> byType = new TreeMap<>();
        int missing = 0;
        for (String line : symbols) {
            String[] f = line.split(" ", 4);
            if (f.length < 4) continue;
            String v = table.get(f[1] + " " + f[2]);
            if (v == null) { missing++; continue; } // R.txt made against other versions of its dependencies
            // Values come from the linked table, never from the AAR's own R.txt. For example,
            // "int[] styleable Foo { 0x7f040001 }" becomes "int[] Foo = { 0x7f010001 }".
            String decl = f[0].equals("int[]") ? "int[] " + f[2] + " = " + v : "int " + f[2] + " = " + v;
            byType.computeIfAbsent(f[1], k -> new StringBuilder())
                    .append("    public static final ").append(decl).append(";\n");
        }
        StringBuilder b = new StringBuilder("/* generated from the AAR's R.txt and the linked table */\npackage ")
                .append(pkg).append(";\n\npublic final class R {\n  private R() {}\n");
        for (Map.Entry<String, StringBuilder> t : byType.entrySet())
            b.append("  public static final class ").append(t.getKey()).append(" {\n    private ")
                    .append(t.getKey()).append("() {}\n").append(t.getValue()).append("  }\n");
        if (missing > 0) System.out.println("[android-res] " + pkg + ": " + missing + " R.txt symbols not in the linked table, left out");
        // For example, package androidx.core is written to rOut/androidx/core/R.java.
        Path f = out.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(f.getParent());
        Files.writeString(f, b.append("}\n"));
    }

    static int checkCommitted(Path javaSrc, Map<String, String> table) throws IOException {
        int bad = 0;
        List<Path> rs;
        try (Stream<Path> s = Files.walk(javaSrc)) {
            rs = s.filter(p -> p.getFileName().toString().equals("R.java")).collect(Collectors.toList());
        }
        // cls picks up any "class X {" line. fld matches only int fields, in hex or decimal, so
        // int[] fields are never checked.
        Pattern cls = Pattern.compile("class\\s+(\\w+)\\s*\\{"), fld = Pattern.compile(
                "public\\s+static\\s+(?:final\\s+)?int\\s+(\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+)\\s*;");
        for (Path r : rs) {
            String type = null;
            int checked = 0, undefined = 0;
            for (String line : Files.readAllLines(r)) {
                Matcher c = cls.matcher(line), f = fld.matcher(line);
                // A field takes its type from the nearest inner class declared above it; fields
                // seen before any inner class are skipped.
                if (c.find() && !c.group(1).equals("R")) type = c.group(1);
                else if (f.find() && type != null) {
                    // Long.decode accepts both 0x7f010003 and 2130771971, so committed hex and
                    // decimal values compare the same.
                    long want = Long.decode(f.group(2));
                    String got = findSymbol(table, type, f.group(1));
                    checked++;
                    if (got == null) { undefined++; continue; } // not yet defined in res: no resource to differ from
                    if (Long.decode(got) != want) {
                        bad++;
                        System.out.printf("[android-res] MISMATCH %s %s.%s committed 0x%08x, linked %s%n",
                                javaSrc.relativize(r), type, f.group(1), want, got);
                    }
                }
            }
            System.out.println("[android-res] checked " + checked + " ids of committed " + javaSrc.relativize(r)
                    + (undefined > 0 ? ", " + undefined + " of them not defined in res" : ""));
        }
        return bad;
    }

    static String findSymbol(Map<String, String> table, String type, String javaName) {
        // An exact "type name" key is tried first; the linear scan below runs only when it misses.
        String v = table.get(type + " " + javaName);
        if (v != null) return v;
        // The first key in R.txt order whose name, with dots turned into '_', equals the Java name
        // wins. For example, "style Theme_App" finds "style Theme.App".
        for (Map.Entry<String, String> e : table.entrySet()) // styles/attrs with dots are written with '_'
            if (e.getKey().startsWith(type + " ") && e.getKey().substring(type.length() + 1).replace('.', '_').equals(javaName))
                return e.getValue();
        return null;
    }

    // ---------- type-id swap ----------
    static int remap(int id) {
        // Only ids whose top byte is 0x7f are changed; framework ids such as 0x01010000 pass
        // through unchanged.
        if ((id >>> 24) != 0x7f) return id;
        Integer t = TYPE_SWAP.get((id >>> 16) & 0xff);
        // Only bits 16 to 23 are replaced: 0x7f010005 becomes 0x7f040005, and 0x7f020005 stays the
        // same.
        return t == null ? id : (id & 0xff00ffff) | (t << 16);
    }

    static String swapHexIds(String s) {
        // Only literals of exactly eight hex digits that start with 0x7f match.
        Matcher m = Pattern.compile("0x7f([0-9a-fA-F]{2})([0-9a-fA-F]{4})").matcher(s);
        StringBuilder b = new StringBuilder();
        while (m.find()) m.appendReplacement(b, String.format("0x%08x", remap((int) Long.parseLong(m.group().substring(2), 16))));
        return m.appendTail(b).toString();
    }

    static void remapValue(ByteBuffer b, int valuePos) { // Res_value: size(2) res0(1) dataType(1) data(4)
        int type = b.get(valuePos + 3) & 0xff;
        // Only values with one of these four dataTypes have their data word remapped; every other
        // value is left as it is.
        if (type == 0x01 || type == 0x02 || type == 0x07 || type == 0x08) b.putInt(valuePos + 4, remap(b.getInt(valuePos + 4)));
    }

    static void swapApk(Path apk) throws IOException {
        // The patched copy is built next to the apk and replaces it only after every entry has
        // been written.
        Path tmp = apk.resolveSibling(apk.getFileName() + ".tmp");
        try (ZipFile in = new ZipFile(apk.toFile()); ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(tmp))) {
            for (ZipEntry e : Collections.list(in.entries())) {
                byte[] data = in.getInputStream(e).readAllBytes();
                // The resource format is little-endian. The buffer wraps data itself, so each
                // patch edits the bytes that are written out below.
                ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
                if (e.getName().equals("resources.arsc")) patchArsc(b);
                else if (e.getName().endsWith(".xml") && data.length > 8 && b.getShort(0) == 0x0003) patchXml(b);
                ZipEntry n = new ZipEntry(e.getName());
                n.setMethod(e.getMethod());
                // ZipOutputStream needs the size and CRC of a STORED entry before it starts
                // writing; deflated entries have these computed for them.
                if (e.getMethod() == ZipEntry.STORED) {
                    CRC32 crc = new CRC32();
                    crc.update(data);
                    n.setSize(data.length);
                    n.setCompressedSize(data.length);
                    n.setCrc(crc.getValue());
                }
                out.putNextEntry(n);
                out.write(data);
                out.closeEntry();
            }
        }
        Files.move(tmp, apk, StandardCopyOption.REPLACE_EXISTING);
    }

    static void patchArsc(ByteBuffer b) {
        // The first chunk starts right after the table header, whose length is at offset 2. end is
        // the table's total size at offset 4.
        int pos = b.getShort(2) & 0xffff, end = b.getInt(4);
        while (pos < end) {
            int type = b.getShort(pos) & 0xffff, size = b.getInt(pos + 4);
            if (type == 0x0200) patchPackage(b, pos);
            // Chunks are walked by their own size field, so other chunk kinds, such as the global
            // string pool, are skipped.
            pos += size;
        }
    }

    static void patchPackage(ByteBuffer b, int pkg) {
        int header = b.getShort(pkg + 2) & 0xffff, size = b.getInt(pkg + 4);
        // The offset at byte 268 of the package header is counted from the start of the package.
        int typeStrings = pkg + b.getInt(pkg + 268);
        // type string pool: entry i names type id i+1, so permute its offset array
        int count = b.getInt(typeStrings + 8), offs = typeStrings + (b.getShort(typeStrings + 2) & 0xffff);
        int[] o = new int[count];
        for (int i = 0; i < count; i++) o[i] = b.getInt(offs + 4 * i);
        for (int i = 0; i < count; i++) {
            Integer to = TYPE_SWAP.get(i + 1);
            // Only the offsets are swapped; for example, the name at slot 0 moves to slot 3. Slots
            // beyond count are never written, and o keeps the original order while this runs.
            if (to != null && to <= count) b.putInt(offs + 4 * (to - 1), o[i]);
        }
        // Walking starts after the package header, which includes the type and key string pools,
        // so those pools are passed over chunk by chunk.
        for (int pos = pkg + header; pos < pkg + size; ) {
            int type = b.getShort(pos) & 0xffff, csize = b.getInt(pos + 4);
            if (type == 0x0202 || type == 0x0201) { // typeSpec / type: id byte at +8
                int id = b.get(pos + 8) & 0xff;
                b.put(pos + 8, (byte) (int) TYPE_SWAP.getOrDefault(id, id));
            }
            if (type == 0x0201) {
                // entriesStart is counted from the start of the chunk; the offset array starts
                // right after the chunk header.
                int entryCount = b.getInt(pos + 12), entriesStart = pos + b.getInt(pos + 16);
                int offsets = pos + (b.getShort(pos + 2) & 0xffff);
                for (int i = 0; i < entryCount; i++) {
                    int off = b.getInt(offsets + 4 * i);
                    // An offset of -1 means this configuration has no entry for that index.
                    if (off == -1) continue;
                    int e = entriesStart + off, esize = b.getShort(e) & 0xffff, flags = b.getShort(e + 2) & 0xffff;
                    if ((flags & 0x0001) != 0) { // map entry: parent, count, then {name, Res_value}
                        // The parent reference sits at e+8 and the map count at e+12. The maps
                        // begin after the entry header, 12 bytes each: a name id, then a
                        // Res_value.
                        b.putInt(e + 8, remap(b.getInt(e + 8)));
                        int n = b.getInt(e + 12);
                        for (int k = 0, m = e + esize; k < n; k++, m += 12) {
                            b.putInt(m, remap(b.getInt(m)));
                            remapValue(b, m + 4);
                        }
                    } else remapValue(b, e + esize);
                }
            }
            pos += csize;
        }
    }

    static void patchXml(ByteBuffer b) {
        // The same chunk walk as patchArsc, applied to one compiled XML file.
        int pos = b.getShort(2) & 0xffff, end = b.getInt(4);
        while (pos < end) {
            int type = b.getShort(pos) & 0xffff, header = b.getShort(pos + 2) & 0xffff, size = b.getInt(pos + 4);
            if (type == 0x0180) { // resource map
                // Each word after the header is an attribute resource id, so every one of them
                // goes through remap.
                for (int p = pos + header; p < pos + size; p += 4) b.putInt(p, remap(b.getInt(p)));
            } else if (type == 0x0102) { // start element
                int ext = pos + header, attrStart = b.getShort(ext + 8) & 0xffff, attrSize = b.getShort(ext + 10) & 0xffff;
                int n = b.getShort(ext + 12) & 0xffff;
                // Each attribute record is attrSize bytes long, and its Res_value starts 12 bytes
                // into the record.
                for (int i = 0; i < n; i++) remapValue(b, ext + attrStart + i * attrSize + 12);
            } else if (type == 0x0104) { // CDATA
                // The Res_value comes after the 4-byte data string reference.
                remapValue(b, pos + header + 4);
            }
            pos += size;
        }
    }

    // ---------- file helpers ----------
    static List<Path> list(Path dir, java.util.function.Predicate<Path> f) throws IOException {
        // A missing directory yields an empty list, not an error. Results are sorted so unpack
        // order is the same on every run.
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.list(dir)) { return s.filter(f).sorted().collect(Collectors.toList()); }
    }

    static void unzip(Path zip, Path dest) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path p = dest.resolve(e.getName()).normalize();
                // An entry such as ../x normalizes to a path outside dest and stops the unzip with
                // an IOException.
                if (!p.startsWith(dest)) throw new IOException("bad entry " + e.getName());
                if (e.isDirectory()) { Files.createDirectories(p); continue; }
                Files.createDirectories(p.getParent());
                Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void copyTree(Path from, Path to) throws IOException {
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : s.collect(Collectors.toList())) {
                // Files.walk lists a directory before its contents, so parent directories exist
                // before files are copied into them.
                Path d = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(d);
                else Files.copy(p, d, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order puts children before their parents, so each directory is already empty
            // when it is deleted.
            for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
        }
    }
}
