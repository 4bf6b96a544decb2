import java.io.*;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * The Android part of the Maven build, run by exec-maven-plugin as a single-file Java program
 * (java tools/AndroidBuild.java key=value ...). No Gradle, no Android SDK: only Debian's aapt (v1)
 * and framework-res.apk (API 29), plus the Robolectric android-all jar for API 35 symbol ids.
 *
 * 1. AARs (copied to target/aars/{main,test} by maven-dependency-plugin): classes.jar and libs/*.jar
 *    are extracted into target/classes (main) or target/test-classes (test), so that kotlinc, javac
 *    and surefire see them (Maven itself never puts an AAR's classes on a classpath).
 *    Library res/ dirs are copied and rewritten for aapt v1 (it lacks aapt2's <id name=".."/>).
 * 2. Framework symbols newer than API 29 that the resources or the manifest reference
 *    (android:lStar, @android:color/system_*, ...) are compiled into a small "android" package
 *    (id 0x01) with their real ids, read from android.R in android-all; passed to aapt as a 2nd -I.
 * 3. The app's res/ gets a generated values/zz_public_from_r_java.xml that pins every id of the
 *    hand-written R.java whose resource ships in res/ (aapt v1 honours <public>), plus <public-padding> pins for every other type
 *    (aapt v1 aborts with "First type is not attr!" if a non-attr type lands on type id 0x01).
 * 4. A small manifest merge: library components/providers/initializers, tools:node="remove",
 *    ${applicationId}.
 * 5. aapt package -> target/android/resources.ap_ + R.txt (all symbols, --non-constant-id).
 * 6. The shipped ids of the hand-written R.java are checked against R.txt (the build fails on any mismatch).
 * 7. An R class for every library package is generated from that library's own R.txt, with the
 *    final ids (like AGP's non-namespaced R classes) -> target/generated-sources/android-r.
 * 8. target/test-classes/com/android/tools/test_config.properties for Robolectric.
 * Skips everything when no input changed (target/android/inputs.sha1).
 */
public class AndroidBuild {
    static Map<String, String> opt = new LinkedHashMap<>();
    static Path target;

    public static void main(String[] args) throws Exception {
        for (String a : args) {
            int i = a.indexOf('=');
            opt.put(a.substring(0, i), a.substring(i + 1));
        }
        target = Paths.get(req("target"));
        Path work = target.resolve("android");
        Path mainAars = Paths.get(req("aars.main")), testAars = Paths.get(req("aars.test"));
        Path appRes = Paths.get(req("res")), manifest = Paths.get(req("manifest"));
        Path rJava = opt.containsKey("rJava") ? Paths.get(opt.get("rJava")) : null;
        Path classes = target.resolve("classes"), testClasses = target.resolve("test-classes");

        // ---------- up-to-date check ----------
        List<Path> inputs = new ArrayList<>();     // every option that names an existing file or dir
        for (Map.Entry<String, String> e : opt.entrySet())
            if (!e.getKey().equals("target") && Files.exists(Paths.get(e.getValue()))) inputs.add(Paths.get(e.getValue()));
        String stamp = inputsHash(inputs.toArray(new Path[0]));
        Path stampFile = work.resolve("inputs.sha1");
        Path apk = work.resolve("resources.ap_");
        Path rGen = target.resolve("generated-sources/android-r");
        Path testConfig = testClasses.resolve("com/android/tools/test_config.properties");
        if (Files.exists(stampFile) && Files.readString(stampFile).equals(stamp) && Files.exists(apk)
                && Files.exists(testConfig) && Files.exists(classes.resolve(".aar-classes"))) {
            log("android resources up to date");
            return;
        }
        long t0 = System.currentTimeMillis();
        deleteTree(work);
        Files.createDirectories(work);

        // ---------- 1. AARs ----------
        List<Aar> aars = new ArrayList<>();
        for (Path p : list(mainAars, ".aar")) aars.add(extract(p, classes, work.resolve("lib")));
        // (includeScope=test always includes compile scope too: keep only the test-only AARs)
        Set<String> mainNames = list(mainAars, ".aar").stream().map(p -> p.getFileName().toString()).collect(Collectors.toSet());
        for (Path p : list(testAars, ".aar")) if (!mainNames.contains(p.getFileName().toString())) extract(p, testClasses, null);
        Files.writeString(classes.resolve(".aar-classes"), stamp);
        log("extracted " + aars.size() + " main AARs in " + (System.currentTimeMillis() - t0) + " ms");

        // ---------- 2. framework supplement ----------
        Path framework = Paths.get(opt.getOrDefault("framework", "/usr/share/android-framework-res/framework-res.apk"));
        List<Path> resDirs = new ArrayList<>();
        Path genAppRes = work.resolve("app-res");
        copyTree(appRes, genAppRes);
        resDirs.add(genAppRes);
        for (Aar a : aars) if (a.res != null) resDirs.add(a.res);
        long t1 = System.currentTimeMillis();
        Path supplement = buildFrameworkSupplement(resDirs, framework, Paths.get(req("androidAll")), work);
        log("framework supplement step: " + (System.currentTimeMillis() - t1) + " ms");

        // ---------- 3. public.xml from R.java ----------
        RJava hand = rJava != null ? RJava.parse(rJava) : null;
        if (hand != null) hand.keepShipped(appRes);
        if (hand != null) writePublicXml(hand, appRes, genAppRes.resolve("values/zz_public_from_r_java.xml"));

        // ---------- 4. manifest merge (components/providers/initializers of the libraries) ----------
        String applicationId = opt.getOrDefault("applicationId", manifestPackage(manifest));
        Path merged = work.resolve("AndroidManifest.xml");
        mergeManifests(manifest, aars, applicationId, merged);
        manifest = merged;

        // ---------- 5. aapt ----------
        Path rTmp = work.resolve("r-app");
        Files.createDirectories(rTmp);
        Path assets = work.resolve("assets");
        Files.createDirectories(assets);
        if (opt.containsKey("assets") && Files.isDirectory(Paths.get(opt.get("assets"))))
            copyTree(Paths.get(opt.get("assets")), assets);
        for (Aar a : aars) if (a.assets != null) copyTreeNoOverwrite(a.assets, assets);
        List<String> cmd = new ArrayList<>(List.of(opt.getOrDefault("aapt", "aapt"), "package", "-f",
                "--auto-add-overlay", "--non-constant-id", "--no-version-vectors",
                "-M", manifest.toString(), "-I", framework.toString()));
        if (supplement != null) cmd.addAll(List.of("-I", supplement.toString()));
        for (Path d : resDirs) cmd.addAll(List.of("-S", d.toString()));
        cmd.addAll(List.of("-A", assets.toString(), "-F", apk.toString(), "-J", rTmp.toString(),
                "--output-text-symbols", work.toString()));
        if (opt.containsKey("minSdk")) cmd.addAll(List.of("--min-sdk-version", opt.get("minSdk")));
        if (opt.containsKey("targetSdk")) cmd.addAll(List.of("--target-sdk-version", opt.get("targetSdk")));
        if (opt.containsKey("applicationId")) cmd.addAll(List.of("--rename-manifest-package", opt.get("applicationId")));
        long t2 = System.currentTimeMillis();
        run(cmd);
        log("aapt package: " + (System.currentTimeMillis() - t2) + " ms");
        Symbols syms = Symbols.parse(work.resolve("R.txt"));

        // ---------- 6. check the hand-written R ----------
        if (hand != null) {
            List<String> errs = hand.check(syms);
            if (!errs.isEmpty()) {
                errs.forEach(e -> System.err.println("R.java mismatch: " + e));
                throw new IllegalStateException(errs.size() + " ids in " + rJava + " do not match the resources");
            }
            log("checked " + hand.count() + " ids of " + rJava + " against the compiled resources");
        }

        // ---------- 7. library R classes ----------
        deleteTree(rGen);
        String appPackage = hand != null ? hand.pkg : opt.getOrDefault("rPackage", manifestPackage(Paths.get(req("manifest"))));
        Map<String, Set<String>> perPackage = new TreeMap<>();
        for (Aar a : aars) {
            if (a.pkg == null || a.pkg.equals(appPackage) || a.rTxt == null) continue;
            perPackage.computeIfAbsent(a.pkg, k -> new TreeSet<>()).addAll(a.rTxt);
        }
        if (hand == null) perPackage.put(appPackage, syms.keys());
        int missing = 0;
        for (Map.Entry<String, Set<String>> e : perPackage.entrySet())
            missing += writeR(e.getKey(), e.getValue(), syms, rGen);
        log("generated R classes for " + perPackage.size() + " packages" + (missing > 0 ? " (" + missing + " symbols not in the resource table, set to 0)" : ""));

        // ---------- 8. Robolectric ----------
        // Robolectric's text manifest says package=<applicationId>; android_custom_package is the R package
        Path robolectricManifest = work.resolve("robolectric/AndroidManifest.xml");
        Files.createDirectories(robolectricManifest.getParent());
        Files.writeString(robolectricManifest, Files.readString(merged)
                .replaceFirst("package=\"[^\"]*\"", "package=\"" + applicationId + "\""));
        Files.createDirectories(testConfig.getParent());
        Files.writeString(testConfig,
                "# generated by tools/AndroidBuild.java; read by Robolectric's DefaultManifestFactory\n"
                        + "android_merged_manifest=" + robolectricManifest.toAbsolutePath() + "\n"
                        + "android_resource_apk=" + apk.toAbsolutePath() + "\n"
                        + "android_custom_package=" + appPackage + "\n");
        Files.writeString(stampFile, stamp);
        log("android resources built in " + (System.currentTimeMillis() - t0) + " ms: " + apk);
    }

    // ------------------------------------------------------------------ AARs
    static class Aar {
        String name, pkg, manifest;
        Path res, assets;
        Set<String> rTxt;
    }

    static Aar extract(Path aarFile, Path classesDir, Path libDir) throws IOException {
        Aar a = new Aar();
        a.name = aarFile.getFileName().toString().replaceAll("\\.aar$", "");
        Files.createDirectories(classesDir);
        try (ZipFile z = new ZipFile(aarFile.toFile())) {
            for (ZipEntry e : Collections.list(z.entries())) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    try (InputStream in = z.getInputStream(e)) { unjar(in, classesDir); }
                } else if (libDir != null && n.equals("AndroidManifest.xml")) {
                    a.manifest = new String(z.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8);
                    Matcher mm = Pattern.compile("package=\"([^\"]+)\"").matcher(a.manifest);
                    if (mm.find()) a.pkg = mm.group(1);
                } else if (libDir != null && n.equals("R.txt")) {
                    a.rTxt = new TreeSet<>();
                    for (String line : new String(z.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                        String[] f = line.trim().split(" ");
                        if (f.length >= 3) a.rTxt.add(f[1] + "/" + f[2]);
                    }
                } else if (libDir != null && (n.startsWith("res/") || n.startsWith("assets/"))) {
                    Path out = libDir.resolve(a.name).resolve(n);
                    Files.createDirectories(out.getParent());
                    byte[] data = z.getInputStream(e).readAllBytes();
                    if (n.startsWith("res/values") && n.endsWith(".xml"))
                        data = fixValuesXml(new String(data, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                    Files.write(out, data);
                    if (n.startsWith("res/")) a.res = libDir.resolve(a.name).resolve("res");
                    else a.assets = libDir.resolve(a.name).resolve("assets");
                }
            }
        }
        return a;
    }

    /** aapt2-only syntax -> aapt v1 syntax. */
    static String fixValuesXml(String s) {
        return s.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
    }

    static void unjar(InputStream in, Path dest) throws IOException {
        ZipInputStream z = new ZipInputStream(in);
        for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
            if (e.isDirectory() || e.getName().equals("META-INF/MANIFEST.MF")) continue;
            Path out = dest.resolve(e.getName()).normalize();
            if (!out.startsWith(dest)) continue;
            Files.createDirectories(out.getParent());
            byte[] data = z.readAllBytes();
            if (e.getName().startsWith("META-INF/services/") && Files.exists(out)) {
                String old = Files.readString(out);   // merge service registrations
                Files.writeString(out, old + (old.endsWith("\n") ? "" : "\n") + new String(data, StandardCharsets.UTF_8));
            } else {
                Files.write(out, data);
            }
        }
    }

    // ------------------------------------------------------------------ manifest merge
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    static final String TOOLS_NS = "http://schemas.android.com/tools";

    /**
     * A small subset of AGP's manifest merger: library <application> children (providers, services,
     * receivers, activities, meta-data) are added unless the app declares the same name; same-named
     * elements get their <meta-data> children merged (androidx.startup's InitializationProvider);
     * tools:node="remove" in the app removes a library element; ${applicationId} is substituted and
     * relative class names are made absolute. The package stays the R package (aapt renames it).
     */
    static void mergeManifests(Path appManifest, List<Aar> aars, String applicationId, Path out) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        Document app = f.newDocumentBuilder().parse(appManifest.toFile());
        Element root = app.getDocumentElement();
        String appPkg = root.getAttribute("package");
        Element application = firstChild(root, "application");
        if (application == null) { application = app.createElement("application"); root.appendChild(application); }
        Set<String> removed = new HashSet<>();
        Map<String, Element> existing = new HashMap<>();
        for (Element c : children(application)) {
            String key = c.getTagName() + "|" + qualify(c.getAttributeNS(ANDROID_NS, "name"), appPkg);
            if ("remove".equals(c.getAttributeNS(TOOLS_NS, "node"))) { removed.add(key); application.removeChild(c); continue; }
            existing.put(key, c);
            for (Element m : children(c))
                if ("remove".equals(m.getAttributeNS(TOOLS_NS, "node"))) { removed.add(key + "/" + m.getAttributeNS(ANDROID_NS, "name")); c.removeChild(m); }
        }
        Set<String> perms = new HashSet<>();
        for (Element c : children(root)) if (c.getTagName().equals("uses-permission")) perms.add(c.getAttributeNS(ANDROID_NS, "name"));
        int added = 0;
        for (Aar a : aars) {
            if (a.manifest == null) continue;
            Element lib = f.newDocumentBuilder().parse(new ByteArrayInputStream(a.manifest.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
            for (Element c : children(lib)) {
                if (c.getTagName().equals("uses-permission") && perms.add(c.getAttributeNS(ANDROID_NS, "name")))
                    root.insertBefore(app.importNode(clean(c, a.pkg, applicationId), true), application);
            }
            Element libApp = firstChild(lib, "application");
            if (libApp == null) continue;
            for (Element c : children(libApp)) {
                String key = c.getTagName() + "|" + qualify(c.getAttributeNS(ANDROID_NS, "name"), a.pkg);
                if (removed.contains(key)) continue;
                Element have = existing.get(key);
                if (have == null) {
                    Element n = (Element) app.importNode(clean(c, a.pkg, applicationId), true);
                    for (Element m : children(n))
                        if (removed.contains(key + "/" + m.getAttributeNS(ANDROID_NS, "name"))) n.removeChild(m);
                    application.appendChild(n);
                    existing.put(key, n);
                    added++;
                } else {
                    Set<String> metas = new HashSet<>();
                    for (Element m : children(have)) metas.add(m.getAttributeNS(ANDROID_NS, "name"));
                    for (Element m : children(clean(c, a.pkg, applicationId))) {
                        String mn = m.getAttributeNS(ANDROID_NS, "name");
                        if (m.getTagName().equals("meta-data") && !metas.contains(mn) && !removed.contains(key + "/" + mn)) {
                            have.appendChild(app.importNode(m, true));
                            metas.add(mn);
                        }
                    }
                }
            }
        }
        // the app's own relative names, then the package -> applicationId
        for (Element c : children(application)) qualifyNames(c, appPkg);
        if (application.hasAttributeNS(ANDROID_NS, "name"))
            application.setAttributeNS(ANDROID_NS, "android:name", qualify(application.getAttributeNS(ANDROID_NS, "name"), appPkg));
        stripTools(root);
        substitute(root, applicationId);
        var t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.INDENT, "yes");
        t.transform(new DOMSource(app), new StreamResult(out.toFile()));
        log("merged manifest: " + added + " library components");
    }

    static Element clean(Element e, String libPkg, String applicationId) {
        Element c = (Element) e.cloneNode(true);
        qualifyNames(c, libPkg);
        substitute(c, applicationId);
        return c;
    }

    static void qualifyNames(Element e, String pkg) {
        if (Set.of("activity", "service", "receiver", "provider", "activity-alias").contains(e.getTagName()) && e.hasAttributeNS(ANDROID_NS, "name"))
            e.setAttributeNS(ANDROID_NS, "android:name", qualify(e.getAttributeNS(ANDROID_NS, "name"), pkg));
    }

    static String qualify(String name, String pkg) {
        if (name == null || name.isEmpty()) return name;
        if (name.startsWith(".")) return pkg + name;
        return name.contains(".") ? name : pkg + "." + name;
    }

    static void substitute(Element e, String applicationId) {
        NamedNodeMap attrs = e.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            Attr a = (Attr) attrs.item(i);
            if (a.getValue().contains("${applicationId}")) a.setValue(a.getValue().replace("${applicationId}", applicationId));
        }
        for (Element c : children(e)) substitute(c, applicationId);
    }

    static void stripTools(Element e) {
        NamedNodeMap attrs = e.getAttributes();
        for (int i = attrs.getLength() - 1; i >= 0; i--) {
            Attr a = (Attr) attrs.item(i);
            if (TOOLS_NS.equals(a.getNamespaceURI()) || (a.getName().equals("xmlns:tools"))) e.removeAttributeNode(a);
        }
        for (Element c : children(e)) stripTools(c);
    }

    static List<Element> children(Element e) {
        List<Element> l = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element) l.add((Element) n);
        return l;
    }

    static Element firstChild(Element e, String tag) {
        for (Element c : children(e)) if (c.getTagName().equals(tag)) return c;
        return null;
    }

    // ------------------------------------------------------------------ framework supplement
    static final Pattern ANDROID_REF = Pattern.compile(
            "@\\+?android:([a-z]+)/([A-Za-z0-9_.]+)|\\?android:(?:attr/)?([A-Za-z0-9_]+)|android:([A-Za-z0-9_]+)\\s*=|name=\"android:([A-Za-z0-9_]+)\"");

    static Path buildFrameworkSupplement(List<Path> resDirs, Path framework, Path androidAll, Path work) throws Exception {
        Set<String> refs = new TreeSet<>();
        List<Path> scan = new ArrayList<>(resDirs);
        scan.add(Paths.get(req("manifest")));
        for (Path d : scan) {
            try (Stream<Path> s = Files.walk(d)) {
                for (Path f : s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList())) {
                    Matcher m = ANDROID_REF.matcher(Files.readString(f));
                    while (m.find()) {
                        if (m.group(1) != null) refs.add(m.group(1) + "/" + m.group(2));
                        else refs.add("attr/" + (m.group(3) != null ? m.group(3) : m.group(4) != null ? m.group(4) : m.group(5)));
                    }
                }
            }
        }
        // names in framework-res.apk (API 29)
        Set<String> have = new HashSet<>();
        Process p = new ProcessBuilder(opt.getOrDefault("aapt", "aapt"), "dump", "resources", framework.toString())
                .redirectErrorStream(true).start();
        Pattern spec = Pattern.compile("spec resource 0x[0-9a-f]+ android:([a-z]+)/(\\S+):");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            for (String l; (l = r.readLine()) != null; ) {
                Matcher m = spec.matcher(l);
                if (m.find()) have.add(m.group(1) + "/" + m.group(2));
            }
        }
        p.waitFor();
        refs.removeAll(have);
        refs.removeIf(s -> s.startsWith("id/"));      // @+android:id would be created, never looked up
        if (refs.isEmpty()) return null;
        StringBuilder vals = new StringBuilder("<resources>\n"), pub = new StringBuilder("<resources>\n");
        int n = 0;
        try (URLClassLoader cl = new URLClassLoader(new URL[]{androidAll.toUri().toURL()}, null)) {
            for (String ref : refs) {
                String type = ref.substring(0, ref.indexOf('/')), name = ref.substring(ref.indexOf('/') + 1);
                int id;
                try {
                    id = cl.loadClass("android.R$" + type).getField(name.replace('.', '_')).getInt(null);
                } catch (ReflectiveOperationException e) {
                    continue;   // not a public framework symbol: let aapt report it
                }
                switch (type) {
                    case "attr": vals.append("  <attr name=\"" + name + "\" format=\"reference|string|color|dimension|boolean|integer|float|fraction\"/>\n"); break;
                    case "color": vals.append("  <color name=\"" + name + "\">#ff000000</color>\n"); break;
                    case "dimen": vals.append("  <dimen name=\"" + name + "\">0dp</dimen>\n"); break;
                    case "string": vals.append("  <string name=\"" + name + "\"></string>\n"); break;
                    case "integer": vals.append("  <integer name=\"" + name + "\">0</integer>\n"); break;
                    case "bool": vals.append("  <bool name=\"" + name + "\">false</bool>\n"); break;
                    case "style": vals.append("  <style name=\"" + name + "\"/>\n"); break;
                    default: vals.append("  <item type=\"" + type + "\" name=\"" + name + "\">@null</item>\n");
                }
                pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", type, name, id));
                n++;
            }
        }
        if (n == 0) return null;
        Path dir = work.resolve("framework-supplement");
        Files.createDirectories(dir.resolve("res/values"));
        Files.writeString(dir.resolve("res/values/values.xml"), vals + "</resources>\n");
        Files.writeString(dir.resolve("res/values/public.xml"), pub + "</resources>\n");
        Files.writeString(dir.resolve("AndroidManifest.xml"),
                "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        Path out = work.resolve("framework-supplement.apk");
        run(List.of(opt.getOrDefault("aapt", "aapt"), "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
                "-S", dir.resolve("res").toString(), "-F", out.toString()));
        log("framework supplement: " + n + " symbols newer than framework-res.apk");
        return out;
    }

    // ------------------------------------------------------------------ R.java <-> public.xml / R.txt
    static class RJava {
        String pkg;
        Map<String, Integer> ids = new TreeMap<>();           // type/name -> id
        Map<String, int[]> arrays = new TreeMap<>();          // styleable/name -> ids
        Map<String, Integer> indexes = new TreeMap<>();       // styleable/name_attr -> index

        /** Drops the fields whose resource the app's res/ does not hold: R.java lists more than ships. */
        void keepShipped(Path res) throws IOException {
            Set<String> have = new HashSet<>();
            Pattern value = Pattern.compile("<(string|color|style|plurals|attr|declare-styleable|dimen|bool|integer|string-array|array|item)\\b([^>]*?)name=\"([^\"]+)\""),
                    type = Pattern.compile("type=\"(\\w+)\""), newId = Pattern.compile("@\\+id/(\\w+)");
            try (Stream<Path> st = Files.walk(res)) {
                for (Path f : st.filter(Files::isRegularFile).collect(Collectors.toList())) {
                    String dir = f.getParent().getFileName().toString().replaceAll("-.*$", "");
                    String name = f.getFileName().toString().replaceAll("\\..*$", "").replace('.', '_');
                    String text = f.toString().endsWith(".xml") ? Files.readString(f) : "";
                    if (!dir.equals("values")) have.add(dir + "/" + name);
                    Matcher m = newId.matcher(text);
                    while (m.find()) have.add("id/" + m.group(1));
                    if (!dir.equals("values")) continue;
                    m = value.matcher(text);
                    while (m.find()) {
                        String t = m.group(1).equals("declare-styleable") ? "styleable" : m.group(1).endsWith("array") ? "array" : m.group(1);
                        if (t.equals("item")) { Matcher ty = type.matcher(m.group(2)); if (!ty.find()) continue; t = ty.group(1); }
                        have.add(t + "/" + m.group(3).replace('.', '_'));
                    }
                }
            }
            ids.keySet().retainAll(have);
            arrays.keySet().retainAll(have);
            indexes.keySet().removeIf(k -> !have.contains(k.replaceAll("_[^_]*$", "")));
        }

        int count() { return ids.size() + arrays.size() + indexes.size(); }

        static RJava parse(Path p) throws IOException {
            RJava r = new RJava();
            String src = Files.readString(p);
            Matcher pk = Pattern.compile("package\\s+([\\w.]+)\\s*;").matcher(src);
            if (pk.find()) r.pkg = pk.group(1);
            Matcher cls = Pattern.compile("class\\s+(\\w+)\\s*\\{").matcher(src);
            List<int[]> bounds = new ArrayList<>();
            List<String> types = new ArrayList<>();
            while (cls.find()) {
                if (cls.group(1).equals("R")) continue;
                bounds.add(new int[]{cls.end()});
                types.add(cls.group(1));
            }
            for (int i = 0; i < types.size(); i++) {
                int from = bounds.get(i)[0], to = i + 1 < types.size() ? bounds.get(i + 1)[0] : src.length();
                String body = src.substring(from, to), type = types.get(i);
                Matcher f = Pattern.compile("int\\s+(\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+)\\s*;").matcher(body);
                while (f.find()) {
                    int v = Integer.decode(f.group(2));
                    if (type.equals("styleable")) r.indexes.put("styleable/" + f.group(1), v);
                    else r.ids.put(type + "/" + f.group(1), v);
                }
                Matcher arr = Pattern.compile("(\\w+)\\s*=\\s*new\\s+int\\[\\]\\s*\\{([^}]*)\\}").matcher(body);
                while (arr.find()) r.arrays.put(type + "/" + arr.group(1), parseInts(arr.group(2)));
                Matcher arr2 = Pattern.compile("int\\[\\]\\s+(\\w+)\\s*=\\s*\\{([^}]*)\\}").matcher(body);
                while (arr2.find()) r.arrays.put(type + "/" + arr2.group(1), parseInts(arr2.group(2)));
            }
            return r;
        }

        List<String> check(Symbols s) {
            List<String> errs = new ArrayList<>();
            ids.forEach((k, v) -> {
                Integer got = s.ints.get(k);
                if (!v.equals(got)) errs.add(String.format("%s: R.java 0x%08x, resources %s", k, v, got == null ? "missing" : String.format("0x%08x", got)));
            });
            indexes.forEach((k, v) -> {
                Integer got = s.ints.get(k);
                if (!v.equals(got)) errs.add(k + ": R.java index " + v + ", resources " + got);
            });
            arrays.forEach((k, v) -> {
                int[] got = s.arrays.get(k);
                if (!Arrays.equals(v, got)) errs.add(k + ": R.java " + Arrays.toString(v) + ", resources " + Arrays.toString(got));
            });
            return errs;
        }
    }

    static int[] parseInts(String s) {
        return Arrays.stream(s.split(",")).map(String::trim).filter(x -> !x.isEmpty()).mapToInt(x -> Integer.decode(x)).toArray();
    }

    /** The app's type ids, as in R.java; other types get free ids after the largest one. 0x01/0x02 stay empty. */
    static final String[] CANONICAL = {"attr:3", "bool:4", "color:5", "dimen:6", "drawable:7", "id:8", "integer:9",
            "interpolator:10", "layout:11", "menu:13", "mipmap:14", "plurals:15", "raw:16", "string:17", "style:18", "xml:20"};
    static final String[] ALL_TYPES = {"anim", "animator", "array", "attr", "bool", "color", "dimen", "drawable", "font",
            "fraction", "id", "integer", "interpolator", "layout", "menu", "mipmap", "plurals", "raw", "string", "style",
            "transition", "xml"};

    static void writePublicXml(RJava r, Path appRes, Path out) throws IOException {
        // R field name -> resource name ('.' in resource names becomes '_' in R), from the app's res/
        Map<String, String> realName = new HashMap<>();
        Pattern named = Pattern.compile("<(\\w[\\w-]*)\\s+[^>]*?name=\"([^\"]+)\"");
        try (Stream<Path> st = Files.walk(appRes)) {
            for (Path f : st.filter(Files::isRegularFile).collect(Collectors.toList())) {
                String file = f.getFileName().toString();
                realName.put(file.replaceAll("\\..*$", "").replace('.', '_'), file.replaceAll("\\..*$", ""));
                if (f.getParent().getFileName().toString().startsWith("values")) {
                    Matcher m = named.matcher(Files.readString(f));
                    while (m.find()) realName.putIfAbsent(m.group(2).replace('.', '_'), m.group(2));
                }
            }
        }
        Map<String, Integer> typeId = new TreeMap<>();
        r.ids.forEach((k, v) -> typeId.put(k.substring(0, k.indexOf('/')), (v >> 16) & 0xff));
        Set<Integer> used = new HashSet<>(typeId.values());
        used.add(1);   // type id 0x01 must be attr or empty for aapt v1
        if (!Integer.valueOf(2).equals(typeId.get("attr"))) used.add(2);
        for (String c : CANONICAL) {
            String t = c.split(":")[0];
            int id = Integer.parseInt(c.split(":")[1]);
            if (!typeId.containsKey(t) && !used.contains(id)) { typeId.put(t, id); used.add(id); }
        }
        int next = Collections.max(used) + 1;
        for (String t : ALL_TYPES) if (!typeId.containsKey(t)) { typeId.put(t, next); used.add(next++); }
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                + "<!-- generated by tools/AndroidBuild.java from the hand-written R.java: do not edit -->\n<resources>\n");
        r.ids.forEach((k, v) -> {
            String field = k.substring(k.indexOf('/') + 1);
            sb.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n",
                    k.substring(0, k.indexOf('/')), realName.getOrDefault(field, field), v));
            // aapt v1 checks <public> before layouts create their @+id ids: declare them here
            if (k.startsWith("id/")) sb.append(String.format("  <item type=\"id\" name=\"%s\"/>%n", field));
        });
        // pin the type id of every type R.java does not use: one dummy public entry each
        Set<String> inR = r.ids.keySet().stream().map(k -> k.substring(0, k.indexOf('/'))).collect(Collectors.toSet());
        typeId.forEach((t, id) -> {
            if (!inR.contains(t)) {
                int first = 0x7f000000 | (id << 16);
                sb.append(String.format("  <public-padding type=\"%s\" name=\"zz_type_pin_%s_\" start=\"0x%08x\" end=\"0x%08x\"/>%n", t, t, first, first));
            }
        });
        Files.createDirectories(out.getParent());
        Files.writeString(out, sb + "</resources>\n");
    }

    static class Symbols {
        Map<String, Integer> ints = new TreeMap<>();
        Map<String, int[]> arrays = new TreeMap<>();

        Set<String> keys() {
            Set<String> k = new TreeSet<>(ints.keySet());
            k.addAll(arrays.keySet());
            return k;
        }

        static Symbols parse(Path p) throws IOException {
            Symbols s = new Symbols();
            for (String line : Files.readAllLines(p)) {
                String[] f = line.trim().split("\\s+", 4);
                if (f.length < 4) continue;
                if (f[0].equals("int[]")) s.arrays.put(f[1] + "/" + f[2], parseInts(f[3].replaceAll("[{}]", "")));
                else s.ints.put(f[1] + "/" + f[2], Integer.decode(f[3]));
            }
            return s;
        }
    }

    static int missingShown = 0;

    static int writeR(String pkg, Set<String> symbols, Symbols s, Path outRoot) throws IOException {
        Map<String, StringBuilder> byType = new TreeMap<>();
        int missing = 0;
        for (String key : symbols) {
            String type = key.substring(0, key.indexOf('/')), name = key.substring(key.indexOf('/') + 1);
            StringBuilder b = byType.computeIfAbsent(type, t -> new StringBuilder());
            if (s.arrays.containsKey(key)) {
                b.append("    public static int[] ").append(name).append(" = {")
                        .append(Arrays.stream(s.arrays.get(key)).mapToObj(i -> String.format("0x%08x", i)).collect(Collectors.joining(", ")))
                        .append("};\n");
            } else {
                Integer v = s.ints.get(key);
                if (v == null) {
                    missing++;
                    v = 0;
                    if (missingShown++ < 10) log("  not in the resource table: " + pkg + ".R." + type + "." + name);
                }
                b.append("    public static int ").append(name).append(" = ").append(String.format("0x%x", v)).append(";\n");
            }
        }
        StringBuilder src = new StringBuilder("// generated by tools/AndroidBuild.java\npackage " + pkg + ";\n\npublic final class R {\n  private R() {}\n");
        byType.forEach((t, b) -> src.append("  public static final class ").append(t).append(" {\n    private ").append(t).append("() {}\n").append(b).append("  }\n"));
        src.append("}\n");
        Path out = outRoot.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, src);
        return missing;
    }

    // ------------------------------------------------------------------ utilities
    static String manifestPackage(Path manifest) throws IOException {
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        if (!m.find()) throw new IllegalStateException("no package in " + manifest);
        return m.group(1);
    }

    static String req(String k) {
        String v = opt.get(k);
        if (v == null) throw new IllegalArgumentException("missing argument " + k + "=...");
        return v;
    }

    static List<Path> list(Path dir, String suffix) throws IOException {
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.list(dir)) {
            return s.filter(p -> p.toString().endsWith(suffix)).sorted().collect(Collectors.toList());
        }
    }

    static String inputsHash(Path... paths) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-1");
        for (Path root : paths) {
            if (root == null || !Files.exists(root)) continue;
            try (Stream<Path> s = Files.walk(root)) {
                for (Path f : s.filter(Files::isRegularFile).sorted().collect(Collectors.toList())) {
                    md.update((f + ":" + Files.size(f) + ":" + Files.getLastModifiedTime(f).toMillis() + "\n").getBytes(StandardCharsets.UTF_8));
                }
            }
        }
        for (Map.Entry<String, String> e : opt.entrySet()) md.update((e + "\n").getBytes(StandardCharsets.UTF_8));
        return HexFormat.of().formatHex(md.digest());
    }

    static void run(List<String> cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        int rc = p.waitFor();
        // aapt v1 warns a lot about the supplement's sparse types; keep the log short
        String shown = Arrays.stream(out.split("\n"))
                .filter(l -> !l.contains("ResTable_typeSpec entry count inconsistent") && !l.contains("is beyond type entryCount"))
                .filter(l -> !l.isBlank()).collect(Collectors.joining("\n"));
        if (!shown.isEmpty()) System.out.println(shown);
        if (rc != 0) throw new IllegalStateException("failed (" + rc + "): " + String.join(" ", cmd));
    }

    static void copyTree(Path from, Path to) throws IOException {
        try (Stream<Path> s = Files.walk(from)) {
            for (Path f : s.collect(Collectors.toList())) {
                Path t = to.resolve(from.relativize(f).toString());
                if (Files.isDirectory(f)) Files.createDirectories(t);
                else Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void copyTreeNoOverwrite(Path from, Path to) throws IOException {
        try (Stream<Path> s = Files.walk(from)) {
            for (Path f : s.collect(Collectors.toList())) {
                Path t = to.resolve(from.relativize(f).toString());
                if (Files.isDirectory(f)) Files.createDirectories(t);
                else if (!Files.exists(t)) Files.copy(f, t);
            }
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }

    static void log(String s) {
        System.out.println("[android] " + s);
    }
}
