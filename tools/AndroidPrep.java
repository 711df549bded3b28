// Build step run by Maven (exec-maven-plugin, phase generate-sources) as:  java tools/AndroidPrep.java key=value ...
// Turns the AARs on Maven's class path into things Maven, kotlinc and Robolectric can use:
//   1. unzips every .aar once into <out>/aar/<name>/ (classes.jar, libs/*.jar, res/, R.txt, AndroidManifest.xml)
//   2. runs aapt (v1, Debian package `aapt`) over the app's res + every library's res -> <out>/resources.ap_ + R.txt
//   3. writes R.java for the app (from aapt) and for every library package (only the names in its R.txt, with the
//      app's final ids), compiles them into <out>/r-classes
//   4. writes <out>/kotlinc-main.args and <out>/kotlinc-test.args (a -classpath line: Maven's jars + AAR jars + R)
//   5. writes <out>/test-classpath.jar, a manifest-only jar whose Class-Path names the AAR jars, R classes and
//      <out>/test-config/ (com/android/tools/test_config.properties for Robolectric's binary resources mode)
//   6. copies the sources, less the files left out, to <out>/src-main and writes <out>/javac-main.args for them
// Keys: compileCp, testCp (files written by dependency:build-classpath), out, manifest, res, assets, aapt, framework,
//       classes (main output dir, for the test compile class path), rPackage (package of the app's R class;
//       default: the manifest package), fixes=id,lstar|none (library res workarounds, see fixResources),
//       committedR (packages whose R.java the sources hold: none is written for them, and the app's is checked
//       against aapt's table), sources (the source tree), leftOut (paths under it that are not compiled, one a line)
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.jar.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.tools.*;

public class AndroidPrep {
  static Map<String, String> opt = new HashMap<>();
  static Path out;

  public static void main(String[] args) throws Exception {
    for (String a : args) { int i = a.indexOf('='); opt.put(a.substring(0, i), a.substring(i + 1)); }
    out = Paths.get(opt.get("out")).toAbsolutePath();
    Files.createDirectories(out);
    long t0 = System.currentTimeMillis();

    List<String> compileCp = readCp(opt.get("compileCp")), testCp = readCp(opt.get("testCp"));
    // 1. unpack AARs (test class path is a superset of the compile one)
    Map<String, Aar> aars = new LinkedHashMap<>();
    for (String e : testCp) if (e.endsWith(".aar")) aars.put(e, unpack(Paths.get(e)));
    List<Aar> compileAars = compileCp.stream().filter(e -> e.endsWith(".aar")).map(aars::get).collect(Collectors.toList());
    List<Aar> allAars = new ArrayList<>(aars.values());

    // 2. aapt over app + library resources
    Path manifest = Paths.get(opt.get("manifest")).toAbsolutePath();
    // the manifest package (application id) needs a '.'; R may live elsewhere (rPackage=, aapt --custom-package)
    String appPkg = opt.getOrDefault("rPackage", "").isEmpty() ? manifestPackage(manifest) : opt.get("rPackage");
    Path apk = out.resolve("resources.ap_"), rSrc = out.resolve("r-src"), rClasses = out.resolve("r-classes");
    deleteTree(rSrc); deleteTree(rClasses);
    Files.createDirectories(rSrc); Files.createDirectories(rClasses);
    List<String> cmd = new ArrayList<>(List.of(opt.getOrDefault("aapt", "aapt"), "package", "-f", "--auto-add-overlay",
        "-M", manifest.toString(), "-I", opt.get("framework"), "-F", apk.toString(), "-J", rSrc.toString(),
        "--output-text-symbols", out.toString(), "--custom-package", appPkg));
    Path appRes = Paths.get(opt.get("res"));
    if (Files.isDirectory(appRes)) { cmd.add("-S"); cmd.add(appRes.toAbsolutePath().toString()); }
    for (Aar a : allAars) if (a.res != null) { cmd.add("-S"); cmd.add(a.res.toString()); }
    Path assets = Paths.get(opt.getOrDefault("assets", "src/main/assets"));
    if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toAbsolutePath().toString()); }
    run(cmd);

    // 3. R classes: app R from aapt, library R classes from each R.txt with the final ids
    Map<String, String> ids = new HashMap<>();           // "type name" -> value text (int or int[] body)
    for (String line : Files.readAllLines(out.resolve("R.txt"))) {
      String[] p = line.split(" ", 4);
      if (p.length == 4) ids.put(p[1] + " " + p[2], p[3]);
    }
    // An AAR's R.txt names its symbols with placeholder ids (0x0) and lists styleable children alphabetically;
    // framework attrs keep their real ids there. Library R classes get the merged table's ids for plain symbols,
    // and styleables are rebuilt: framework attr ids from R.txt (so attrs newer than aapt's framework, like
    // android:lStar, survive), library attr ids from the merged table, sorted by id as aapt would.
    Set<String> committedR = new HashSet<>(Arrays.asList(opt.getOrDefault("committedR", "").split(",")));
    if (committedR.contains(appPkg)) { checkCommittedR(appPkg, ids); deleteTree(rSrc); Files.createDirectories(rSrc); }
    Map<String, List<Path>> libRtxt = new TreeMap<>();
    for (Aar a : allAars)
      if (a.rTxt != null && a.pkg != null && !a.pkg.equals(appPkg) && !committedR.contains(a.pkg)) libRtxt.computeIfAbsent(a.pkg, k -> new ArrayList<>()).add(a.rTxt);
    int missing = 0;
    List<String> missingNames = new ArrayList<>();
    for (Map.Entry<String, List<Path>> e : libRtxt.entrySet()) {
      Map<String, TreeMap<String, String>> byType = new TreeMap<>();   // type -> name -> "jtype name = value"
      Map<String, long[]> arrays = new TreeMap<>();
      Map<String, Integer> children = new TreeMap<>();
      for (Path rt : e.getValue())
        for (String line : Files.readAllLines(rt)) {
          String[] p = line.split(" ", 4);
          if (p.length < 4) continue;
          if (p[1].equals("styleable")) {
            if (p[0].equals("int[]")) {
              String body = p[3].replaceAll("[{}\\s]", "");
              arrays.put(p[2], body.isEmpty() ? new long[0] : Arrays.stream(body.split(",")).mapToLong(x -> Long.decode(x)).toArray());
            } else children.put(p[2], Integer.parseInt(p[3].trim()));
            continue;
          }
          String v = ids.get(p[1] + " " + p[2]);
          if (v == null) { missing++; missingNames.add(e.getKey() + ":" + p[1] + "/" + p[2]); v = "0"; }
          byType.computeIfAbsent(p[1], k -> new TreeMap<>()).put(p[2], p[0] + " " + p[2] + " = " + v);
        }
      TreeMap<String, String> sty = new TreeMap<>();
      for (Map.Entry<String, long[]> arr : arrays.entrySet()) {
        String sname = arr.getKey();
        List<Object[]> attrs = new ArrayList<>();                    // {childName, id}
        for (Map.Entry<String, Integer> c : children.entrySet()) {
          if (!c.getKey().startsWith(sname + "_")) continue;
          String attr = c.getKey().substring(sname.length() + 1);
          // the child may belong to a longer styleable name (Foo_Bar_baz vs Foo): skip it then
          boolean longer = arrays.keySet().stream().anyMatch(o -> o.length() > sname.length() && c.getKey().startsWith(o + "_"));
          if (longer) continue;
          long raw = c.getValue() < arr.getValue().length ? arr.getValue()[c.getValue()] : 0;
          long id;
          if (attr.startsWith("android_") && (raw >>> 24) == 0x01) id = raw;
          else {
            String v = ids.get("attr " + attr);
            if (v == null) { missing++; missingNames.add(e.getKey() + ":attr/" + attr); id = 0; } else id = Long.decode(v.trim());
          }
          attrs.add(new Object[] {c.getKey(), id});
        }
        attrs.sort(Comparator.comparingLong(o -> (Long) o[1]));
        sty.put(sname, "int[] " + sname + " = { " + attrs.stream().map(o -> String.format("0x%x", (Long) o[1])).collect(Collectors.joining(", ")) + " }");
        for (int i = 0; i < attrs.size(); i++) sty.put((String) attrs.get(i)[0], "int " + attrs.get(i)[0] + " = " + i);
      }
      if (!sty.isEmpty()) byType.put("styleable", sty);
      StringBuilder src = new StringBuilder("package " + e.getKey() + ";\n\npublic final class R {\n");
      for (Map.Entry<String, TreeMap<String, String>> t : byType.entrySet()) {
        src.append("  public static final class ").append(t.getKey()).append(" {\n");
        for (String decl : t.getValue().values()) src.append("    public static ").append(decl).append(";\n");
        src.append("  }\n");
      }
      src.append("}\n");
      Path f = rSrc.resolve(e.getKey().replace('.', '/')).resolve("R.java");
      Files.createDirectories(f.getParent());
      Files.writeString(f, src.toString());
    }
    List<File> rFiles;
    try (Stream<Path> w = Files.walk(rSrc)) { rFiles = w.filter(p -> p.toString().endsWith(".java")).map(Path::toFile).collect(Collectors.toList()); }
    JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
    try (StandardJavaFileManager fm = javac.getStandardFileManager(null, null, StandardCharsets.UTF_8)) {
      boolean ok = javac.getTask(null, fm, null, List.of("-d", rClasses.toString(), "--release", "8", "-nowarn", "-Xlint:-options"),
          null, fm.getJavaFileObjectsFromFiles(rFiles)).call();
      if (!ok) throw new IllegalStateException("javac failed on generated R sources");
    }

    // 4. test_config.properties for Robolectric (keys read by org.robolectric.internal.DefaultManifestFactory)
    Path cfg = out.resolve("test-config/com/android/tools/test_config.properties");
    Files.createDirectories(cfg.getParent());
    Files.writeString(cfg, "android_merged_manifest=" + manifest + "\nandroid_resource_apk=" + apk
        + "\nandroid_custom_package=" + appPkg + "\n");

    // 5. class paths: kotlinc argfiles and the manifest-only jar for surefire
    List<String> mainCp = new ArrayList<>();
    compileCp.stream().filter(e -> !e.endsWith(".aar")).forEach(mainCp::add);
    compileAars.forEach(a -> mainCp.addAll(a.jars));
    mainCp.add(rClasses.toString());
    List<String> testCpOut = new ArrayList<>();
    testCpOut.add(Paths.get(opt.get("classes")).toAbsolutePath().toString());
    testCp.stream().filter(e -> !e.endsWith(".aar")).forEach(testCpOut::add);
    allAars.forEach(a -> testCpOut.addAll(a.jars));
    testCpOut.add(rClasses.toString());
    writeArgs(out.resolve("kotlinc-main.args"), mainCp);
    writeArgs(out.resolve("kotlinc-test.args"), testCpOut);
    List<String> extra = new ArrayList<>();
    allAars.forEach(a -> extra.addAll(a.jars));
    extra.add(rClasses.toString());
    extra.add(out.resolve("test-config").toString());
    Manifest mf = new Manifest();
    mf.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
    mf.getMainAttributes().put(Attributes.Name.CLASS_PATH,
        extra.stream().map(p -> Paths.get(p).toUri().toString()).collect(Collectors.joining(" ")));
    try (JarOutputStream j = new JarOutputStream(Files.newOutputStream(out.resolve("test-classpath.jar")), mf)) { }

    // 6. the sources less the files left out, and javac's arguments for their Java files (after kotlinc)
    Path src = Paths.get(opt.get("sources")).toAbsolutePath(), srcOut = out.resolve("src-main");
    Set<String> leftOut = Arrays.stream(opt.getOrDefault("leftOut", "").split("\\s+")).filter(x -> !x.isEmpty()).collect(Collectors.toSet());
    deleteTree(srcOut);
    List<String> javaFiles = new ArrayList<>();
    try (Stream<Path> w = Files.walk(src)) {
      for (Path f : w.filter(Files::isRegularFile).collect(Collectors.toList())) {
        String rel = src.relativize(f).toString().replace('\\', '/');
        if (leftOut.remove(rel)) continue;
        Path t = srcOut.resolve(rel);
        Files.createDirectories(t.getParent());
        Files.copy(f, t);
        if (rel.endsWith(".java")) javaFiles.add(t.toString());
      }
    }
    if (!leftOut.isEmpty()) throw new IllegalStateException("leftOut names files that don't exist: " + leftOut);
    List<String> javacCp = new ArrayList<>(mainCp);
    javacCp.add(0, Paths.get(opt.get("classes")).toAbsolutePath().toString());
    List<String> javacArgs = new ArrayList<>(List.of("-d", Paths.get(opt.get("classes")).toAbsolutePath().toString(),
        "-proc:none", "-nowarn", "-Xmaxerrs", "100000", "-encoding", "UTF-8", "--release", "17", "-classpath", String.join(File.pathSeparator, javacCp)));
    javacArgs.addAll(javaFiles);
    Files.writeString(out.resolve("javac-main.args"), javacArgs.stream().map(x -> "\"" + x.replace("\\", "\\\\") + "\"").collect(Collectors.joining("\n")) + "\n");

    System.out.printf("[android-prep] %d AARs (%d with res, %d R packages%s), R ids %d, %.1fs%n", allAars.size(),
        allAars.stream().filter(a -> a.res != null).count(), libRtxt.size(),
        missing > 0 ? ", " + missing + " library symbols not in the table, set to 0: "
            + missingNames.stream().distinct().limit(8).collect(Collectors.joining(" ")) : "", ids.size(),
        (System.currentTimeMillis() - t0) / 1000.0);
  }

  // The committed R.java of the app must give each resource the id that aapt's table has (res/values/public.xml pins them).
  static void checkCommittedR(String pkg, Map<String, String> ids) throws IOException {
    Path f = Paths.get(opt.get("sources"), pkg.replace('.', '/'), "R.java");
    String type = null;
    List<String> wrong = new ArrayList<>();
    Pattern cls = Pattern.compile("class (\\w+) \\{"), val = Pattern.compile("int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+)");
    for (String line : Files.readAllLines(f)) {
      Matcher m = cls.matcher(line);
      if (m.find()) type = m.group(1);
      m = val.matcher(line);
      if (m.find() && type != null) {
        String have = ids.get(type + " " + m.group(1));
        if (have == null || !Long.decode(have.trim()).equals(Long.decode(m.group(2)))) wrong.add(type + "/" + m.group(1) + "=" + m.group(2) + " (table: " + have + ")");
      }
    }
    if (!wrong.isEmpty()) throw new IllegalStateException(f + " disagrees with aapt's table: " + wrong);
  }

  static class Aar { Path dir, res, rTxt; String pkg; List<String> jars = new ArrayList<>(); }

  static Aar unpack(Path aar) throws IOException {
    // name: artifact-version__group (the file sits at <repo>/<group path>/<artifact>/<version>/<file>)
    Path v = aar.getParent(), a = v.getParent();
    StringBuilder g = new StringBuilder();
    Path p = a.getParent();
    for (int i = 0; i < 6 && p != null && !p.getFileName().toString().equals("repository"); i++, p = p.getParent())
      g.insert(0, p.getFileName() + (g.length() > 0 ? "." : ""));
    String name = aar.getFileName().toString().replaceAll("\\.aar$", "") + "__" + g;
    Path dir = out.resolve("aar").resolve(name);
    Path stamp = dir.resolve(".stamp");
    String want = Files.size(aar) + ":" + Files.getLastModifiedTime(aar).toMillis();
    if (!(Files.exists(stamp) && Files.readString(stamp).equals(want))) {
      deleteTree(dir);
      Files.createDirectories(dir);
      try (ZipInputStream z = new ZipInputStream(Files.newInputStream(aar))) {
        for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
          Path t = dir.resolve(e.getName()).normalize();
          if (!t.startsWith(dir)) continue;
          if (e.isDirectory()) { Files.createDirectories(t); continue; }
          Files.createDirectories(t.getParent());
          Files.copy(z, t, StandardCopyOption.REPLACE_EXISTING);
        }
      }
      fixResources(dir.resolve("res"));
      Files.writeString(stamp, want);
    }
    Aar r = new Aar();
    r.dir = dir;
    if (Files.exists(dir.resolve("classes.jar"))) r.jars.add(dir.resolve("classes.jar").toString());
    if (Files.isDirectory(dir.resolve("libs")))
      try (Stream<Path> s = Files.list(dir.resolve("libs"))) { s.filter(f -> f.toString().endsWith(".jar")).sorted().forEach(f -> r.jars.add(f.toString())); }
    Path res = dir.resolve("res");
    if (Files.isDirectory(res)) try (Stream<Path> s = Files.walk(res)) { if (s.anyMatch(Files::isRegularFile)) r.res = res; }
    if (Files.exists(dir.resolve("R.txt")) && Files.size(dir.resolve("R.txt")) > 0) r.rTxt = dir.resolve("R.txt");
    if (Files.exists(dir.resolve("AndroidManifest.xml"))) r.pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
    return r;
  }

  // Workarounds for aapt v1 (Debian's 10.0.0, linking against the API 29 framework-res.apk), applied to library res:
  //   id    - AGP writes <id name="x"/> in an AAR's values.xml; aapt v1 wants <item name="x" type="id"/>
  //   lstar - android:lStar (API 31) is unknown to the API 29 framework: drop it from color state lists and from
  //           declare-styleable (the library R class still gets it back, see the R generation above)
  //   v31   - values-v31 and newer folders set framework attrs that the API 29 framework lacks (core-splashscreen's
  //           android:windowSplashScreen*): they are dropped, and the library's own pre-31 values serve
  // Select with fixes=id,lstar,v31 (default) or fixes=none.
  static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)");
  static final Pattern LSTAR_ATTR = Pattern.compile("\\s+android:lStar=\"[^\"]*\"");
  static final Pattern LSTAR_ITEM = Pattern.compile("\\s*(<item name=\"android:lStar\">[^<]*</item>|<attr name=\"android:lStar\"\\s*/>)");
  static void fixResources(Path res) throws IOException {
    if (!Files.isDirectory(res)) return;
    Set<String> fixes = new HashSet<>(Arrays.asList(opt.getOrDefault("fixes", "id,lstar,v31").split(",")));
    if (fixes.contains("v31"))
      try (Stream<Path> s = Files.list(res)) {
        for (Path d : s.collect(Collectors.toList())) {
          Matcher m = Pattern.compile("^values.*-v(\\d+)$").matcher(d.getFileName().toString());
          if (m.find() && Integer.parseInt(m.group(1)) >= 31) deleteTree(d);
        }
      }
    List<Path> xml;
    try (Stream<Path> s = Files.walk(res)) { xml = s.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList()); }
    for (Path f : xml) {
      String s = Files.readString(f), t = s;
      if (fixes.contains("id")) t = ID_TAG.matcher(t).replaceAll("<item name=\"$1\" type=\"id\"/>");
      if (fixes.contains("lstar")) t = LSTAR_ITEM.matcher(LSTAR_ATTR.matcher(t).replaceAll("")).replaceAll("");
      if (!t.equals(s)) Files.writeString(f, t);
    }
  }

  static String manifestPackage(Path manifest) throws IOException {
    Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(manifest));
    return m.find() ? m.group(1) : null;
  }

  static List<String> readCp(String file) throws IOException {
    String s = Files.readString(Paths.get(file)).trim();
    return s.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(s.split(File.pathSeparator)));
  }

  static void writeArgs(Path f, List<String> cp) throws IOException {
    String joined = String.join(File.pathSeparator, cp).replace("\\", "\\\\").replace("\"", "\\\"");
    Files.writeString(f, "-classpath\n\"" + joined + "\"\n");
  }

  static void run(List<String> cmd) throws Exception {
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    String text = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    int rc = p.waitFor();
    if (rc != 0) {
      Files.writeString(out.resolve("aapt.log"), String.join(" ", cmd) + "\n" + text);
      System.err.println(text.length() > 6000 ? text.substring(0, 6000) + "\n... (full log: " + out.resolve("aapt.log") + ")" : text);
      throw new IllegalStateException(cmd.get(0) + " failed (exit " + rc + ")");
    }
  }

  static void deleteTree(Path d) throws IOException {
    if (!Files.exists(d)) return;
    try (Stream<Path> s = Files.walk(d)) { for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p); }
  }
}
