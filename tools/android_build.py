#!/usr/bin/env python3
"""The Android build steps that Maven has no plugin for; the pom runs this before compiling.

usage: android_build.py <aar dir> <target dir>

1. Each AAR that Maven copied to <aar dir>/main (or only to <aar dir>/all: test scope) gives its
   classes.jar and libs/*.jar to target/classes (or target/test-classes).
2. Debian's aapt compiles src/main/res with the res of the AARs whose resources are read at run
   time into target/app.apk (the resource apk that Robolectric reads), and writes R for the app and
   for those AARs' packages to target/generated-sources/r.
3. The other AARs' packages get R classes from their R.txt, with ids of their own.
4. Robolectric's test_config.properties points at the manifest and the apk.
"""
import pathlib
import re
import subprocess
import sys
import zipfile

FRAMEWORK_RES = "/usr/share/android-framework-res/framework-res.apk"
# AARs whose res aapt compiles and whose resources library code looks up at run time.
AAPT_LIBRARIES = {
    "androidx.compose.ui.ui-android",
    "androidx.compose.foundation.foundation-android",
    "androidx.compose.material3.material3-android",
    "com.google.android.gms.play-services-basement",
}
R_TXT_ID_BASE = 0x7F400000


def manifest_package(aar):
    text = aar.read("AndroidManifest.xml").decode("utf-8")
    return re.search(r'package="([^"]+)"', text).group(1)


def unpack_classes(aar, out, stamp):
    if stamp.exists():
        return
    for name in aar.namelist():
        if name == "classes.jar" or (name.startswith("libs/") and name.endswith(".jar")):
            with zipfile.ZipFile(aar.open(name)) as jar:
                for entry in jar.namelist():
                    if not entry.endswith("/") and not entry.startswith("META-INF/MANIFEST"):
                        jar.extract(entry, out)
    stamp.parent.mkdir(parents=True, exist_ok=True)
    stamp.touch()


def r_class_from_txt(package, r_txt, ids):
    """R.txt lines: 'int <type> <name> <value>' or 'int[] styleable <name> { <attr ids> }'.
    A name gets one id in every package, as one merged resource table would give it."""
    kinds = {}
    for line in r_txt.splitlines():
        parts = line.split(" ", 3)
        if len(parts) < 4:
            continue
        java_type, kind, name, value = parts
        if java_type == "int[]":
            attrs = [a.strip() for a in value.strip("{} ").split(",") if a.strip()]
            field = f"public static final int[] {name} = {{ {', '.join(['0'] * len(attrs))} }};"
        elif kind == "styleable":
            field = f"public static final int {name} = {value};"
        else:
            ids.setdefault((kind, name), R_TXT_ID_BASE + len(ids))
            field = f"public static final int {name} = 0x{ids[(kind, name)]:x};"
        kinds.setdefault(kind, []).append(field)
    body = "".join(
        f"  public static final class {kind} {{\n" + "".join(f"    {f}\n" for f in fields) + "  }\n"
        for kind, fields in kinds.items()
    )
    return f"package {package};\n\npublic final class R {{\n{body}}}\n"


def main():
    aar_dir, target = map(pathlib.Path, sys.argv[1:3])
    project = pathlib.Path(__file__).resolve().parent.parent
    generated = target / "generated-sources" / "r"
    res_root = target / "aar-res"
    main_names = {p.stem for p in (aar_dir / "main").glob("*.aar")}
    aapt_res, aapt_packages, r_txt_sources = [], [], []
    for path in sorted((aar_dir / "all").glob("*.aar")):
        out = target / ("classes" if path.stem in main_names else "test-classes")
        with zipfile.ZipFile(path) as aar:
            unpack_classes(aar, out, target / "aar-stamps" / path.stem)
            package = manifest_package(aar)
            if path.stem in AAPT_LIBRARIES:
                for name in aar.namelist():
                    if name.startswith("res/") and not name.endswith("/"):
                        aar.extract(name, res_root / path.stem)
                aapt_res.append(res_root / path.stem / "res")
                aapt_packages.append(package)
            elif "R.txt" in aar.namelist() and aar.read("R.txt").strip():
                r_txt_sources.append((package, aar.read("R.txt").decode("utf-8")))

    generated.mkdir(parents=True, exist_ok=True)
    # framework-res of API 29 lacks android:dataExtractionRules (API 31); Robolectric reads the
    # manifest itself, so aapt gets a copy without it.
    manifest = target / "AndroidManifest.xml"
    manifest.write_text(re.sub(r'\s+android:dataExtractionRules="[^"]*"', "",
                               (project / "src/main/AndroidManifest.xml").read_text()))
    command = [
        "aapt", "package", "-f", "-m", "--auto-add-overlay",
        "-M", str(manifest),
        "-I", FRAMEWORK_RES,
        "-S", str(project / "src/main/res"),
        "-J", str(generated),
        "-F", str(target / "app.apk"),
        "--extra-packages", ":".join(aapt_packages),
    ]
    for res in aapt_res:
        command += ["-S", str(res)]
    subprocess.run(command, check=True)

    ids = {}
    for package, r_txt in r_txt_sources:
        source = r_class_from_txt(package, r_txt, ids)
        out = generated / package.replace(".", "/") / "R.java"
        out.parent.mkdir(parents=True, exist_ok=True)
        out.write_text(source)

    config = target / "test-classes" / "com" / "android" / "tools" / "test_config.properties"
    config.parent.mkdir(parents=True, exist_ok=True)
    config.write_text(
        f"android_merged_manifest={project / 'src/main/AndroidManifest.xml'}\n"
        f"android_resource_apk={target / 'app.apk'}\n"
        "android_custom_package=DranoBex.pewang.company\n"
    )


if __name__ == "__main__":
    main()
