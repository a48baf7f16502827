// Android build steps for Maven: AAR classes on the class path, resources linked by aapt into R
// and target/resources.ap_, and a view-binding class per layout.
import groovy.xml.XmlParser
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def base = project.basedir
def target = new File(project.build.directory)
def aars = new File(target, "aars")
def jarHandler = new DefaultArtifactHandler("jar")
jarHandler.addedToClasspath = true

// 1. Every AAR: unzip it and let Maven see its classes.jar as the artifact.
def libRes = []
def libPackages = []
project.artifacts.findAll { it.type == "aar" }.each { a ->
    def dir = new File(aars, "${a.groupId}-${a.artifactId}-${a.version}")
    if (!dir.exists()) {
        ant.unzip(src: a.file, dest: dir)
        def res = new File(dir, "res")
        if (res.exists()) {
            res.eachFileRecurse { f ->
                if (!f.name.endsWith(".xml") || !f.parentFile.name.startsWith("values")) return
                def text = f.getText("UTF-8")
                def fixed = text.replaceAll(/<id name=("[^"]*")\s*\/>/, '<item type="id" name=$1/>')
                        .replaceAll(/<attr [^>]*name="android:[^>]*>/) { it.replaceAll(/\s+format="[^"]*"/, '') }
                if (fixed != text) f.setText(fixed, "UTF-8")
            }
        }
    }
    def jar = new File(dir, "classes.jar")
    if (!jar.exists()) ant.zip(destfile: jar, whenempty: "create") { fileset(dir: dir, includes: "none") }
    a.file = jar
    a.artifactHandler = jarHandler
    def res = new File(dir, "res")
    def rTxt = new File(dir, "R.txt")
    if (res.exists()) libRes << res
    if (rTxt.exists() && rTxt.length() > 0) {
        libPackages << (new File(dir, "AndroidManifest.xml").text =~ /package="([^"]+)"/)[0][1]
    }
}

// 2. Every id a library names, declared once so aapt v1 accepts @id before @+id.
def ids = new TreeSet()
libRes.each { res ->
    res.eachFileRecurse { f ->
        if (f.name.endsWith(".xml")) (f.getText("UTF-8") =~ /@\+?id\/([A-Za-z0-9_]+)/).each { ids << it[1] }
    }
}
def idsDir = new File(target, "generated-res/values")
idsDir.mkdirs()
new File(idsDir, "ids.xml").setText("<resources>\n" + ids.collect { "<item type=\"id\" name=\"$it\"/>" }.join("\n") + "\n</resources>\n", "UTF-8")

// 3. aapt: R for the app's packages and each library's, and the resource apk Robolectric reads.
def rDir = new File(target, "generated-sources/r")
rDir.mkdirs()
def appPackages = ["com.evraria.module_main", "com.evraria.lib_base"]
def cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", "$base/src/main/AndroidManifest.xml",
           "-S", "$base/src/main/res"]
libRes.each { cmd += ["-S", it.path] }
cmd += ["-S", idsDir.parentFile.path, "-I", project.properties["framework.res"],
        "-J", rDir.path, "-F", "$target/resources.ap_", "--extra-packages", (appPackages + libPackages).unique().join(":")]
def proc = cmd.execute()
def err = new StringBuffer()
proc.consumeProcessErrorStream(err)
proc.inputStream.text
if (proc.waitFor() != 0) throw new RuntimeException("aapt failed:\n" + err)
// aapt v1 refuses asset folders with non-ASCII names, so the assets go into the apk as a plain zip step.
ant.zip(destfile: "$target/resources.ap_", update: true) { zipfileset(dir: "$base/src/main/assets", prefix: "assets") }
project.addCompileSourceRoot(rDir.path)

// 4. View binding: one class per layout, in both module packages, a field per view id.
def bindingDir = new File(target, "generated-sources/binding")
def camel = { String s -> s.replaceAll(/_([a-zA-Z0-9])/) { it[1].toUpperCase() } }
def viewClass = { String tag ->
    if (tag.contains(".")) return tag
    if (tag in ["View", "ViewStub", "SurfaceView", "TextureView"]) return "android.view." + tag
    if (tag == "WebView") return "android.webkit.WebView"
    return "android.widget." + tag
}
new File(base, "src/main/res/layout").eachFileMatch(~/.*\.xml/) { f ->
    def xml = new XmlParser(false, false).parse(f)
    def name = f.name - ".xml"
    def cls = camel("_" + name) + "Binding"
    def rootType = viewClass(xml.name())
    def views = []
    def walk
    walk = { node ->
        def id = node.attribute("android:id")
        if (id?.startsWith("@+id/") || id?.startsWith("@id/")) views << [camel(id.substring(id.indexOf("/") + 1)), viewClass(node.name()), id.substring(id.indexOf("/") + 1)]
        node.children().findAll { it instanceof Node }.each { walk(it) }
    }
    walk(xml)
    ["com.evraria.module_main", "com.evraria.module_splash"].each { pkg ->
        def out = new File(bindingDir, pkg.replace(".", "/") + "/databinding/${cls}.java")
        out.parentFile.mkdirs()
        out.setText("""package ${pkg}.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class ${cls} implements androidx.viewbinding.ViewBinding {
    private final ${rootType} rootView;
${views.collect { "    public final ${it[1]} ${it[0]};" }.join("\n")}

    private ${cls}(View rootView) {
        this.rootView = (${rootType}) rootView;
${views.collect { "        this.${it[0]} = (${it[1]}) rootView.findViewById(${pkg}.R.id.${it[2]});" }.join("\n")}
    }

    @Override
    public ${rootType} getRoot() {
        return rootView;
    }

    public static ${cls} inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ${cls} inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(${pkg}.R.layout.${name}, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ${cls} bind(View rootView) {
        return new ${cls}(rootView);
    }
}
""", "UTF-8")
    }
}
project.addCompileSourceRoot(bindingDir.path)
project.addCompileSourceRoot(new File(base, "stubs").path)
