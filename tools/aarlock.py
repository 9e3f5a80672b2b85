#!/usr/bin/env python3
"""Resolve Android (AAR + JAR) dependencies the way Gradle would, and write them
as flat, pinned Maven <dependencies> blocks.

Why: Google's POMs cannot be resolved by Maven as they are (AARs referenced
without <type>aar</type>, exact version ranges like [1.7.0] that conflict,
Kotlin-multiplatform roots whose real artifact lives in an -android module).
Gradle reads the .module (Gradle module metadata) files instead; this script
does the same, picks the highest requested version of every module (Gradle's
rule, dependency constraints included), and writes every artifact of the
closure explicitly, each with a wildcard exclusion, so Maven resolves nothing
by itself.

Usage:  tools/aarlock.py android-deps.in
  android-deps.in lines:  <scope> <group>:<artifact>:<version>
     scope = compile | test;   '#' starts a comment
     'exclude <group>:<artifact>' drops a module everywhere.
  It rewrites the part between the GENERATED markers of
     android-deps/pom.xml       (scope compile closure)
     android-test-deps/pom.xml  (what only the test roots add)
  and writes android-deps.lock (scope g:a:v:type, dependents first).
Needs: python3, mvn (fetches .module/.pom files with dependency:get).
"""
import json, os, re, subprocess, sys, xml.etree.ElementTree as ET
from concurrent.futures import ThreadPoolExecutor

REPO = os.environ.get("M2_REPO", os.path.expanduser("~/.m2/repository"))
HERE = os.path.dirname(os.path.abspath(__file__))
ROOT = os.path.dirname(HERE)


# ---------------------------------------------------------------- fetching
def path_of(g, a, v, ext, classifier=None):
    name = f"{a}-{v}" + (f"-{classifier}" if classifier else "") + f".{ext}"
    return os.path.join(REPO, g.replace(".", "/"), a, v, name)


_missing = set()


def fetch(g, a, v, ext):
    """Make sure g:a:v:ext is in the local repository (ordinary mvn client)."""
    p = path_of(g, a, v, ext)
    if os.path.exists(p):
        return p
    key = (g, a, v, ext)
    if key in _missing or os.path.exists(p + ".lastUpdated"):
        return None
    r = subprocess.run(["mvn", "-q", "-B", "dependency:get", "-Dtransitive=false",
                        f"-Dartifact={g}:{a}:{v}:{ext}"],
                       stdout=subprocess.DEVNULL, stderr=subprocess.DEVNULL)
    if r.returncode == 0 and os.path.exists(p):
        return p
    _missing.add(key)
    return None


def module_file(g, a, v):
    """The .module file, fetched only when the POM says it was published with one."""
    pom = fetch(g, a, v, "pom")
    if pom and "published-with-gradle-metadata" in open(pom, errors="replace").read():
        return fetch(g, a, v, "module")
    return None


def prefetch(coords):
    """Fetch the .pom and .module files of many modules at once (4 in parallel)."""
    with ThreadPoolExecutor(4) as ex:
        list(ex.map(lambda c: module_file(*c), set(coords)))


# ---------------------------------------------------------------- versions
def vkey(v):
    parts = re.split(r"[.\-+_]", v)
    key = []
    order = {"dev": -6, "snapshot": -5, "alpha": -4, "a": -4, "beta": -3, "b": -3,
             "milestone": -2, "m": -2, "rc": -1, "cr": -1}
    for p in parts:
        if p.isdigit():
            key.append((1, int(p), ""))
        else:
            m = re.match(r"([a-zA-Z]+)(\d*)", p)
            if m and m.group(1).lower() in order:
                key.append((0, order[m.group(1).lower()], int(m.group(2) or 0)))
            else:
                key.append((0, 0, p))
    key.append((0, -10, ""))          # so that 1.0 > 1.0-alpha01 (1.0 ends earlier)
    return key


def vmax(vs):
    return max(vs, key=vkey)


def clean_version(v):
    """[1.7.0] -> 1.7.0 ; [1.0,2.0) -> 1.0 (lower bound)."""
    v = v.strip()
    if v and v[0] in "[(":
        inner = v[1:-1].split(",")
        return inner[0].strip() or inner[-1].strip()
    return v


# ---------------------------------------------------------------- metadata
class Meta:
    def __init__(self):
        self.type = None        # 'aar' | 'jar' | None (no artifact)
        self.deps = []          # (g, a, v)
        self.constraints = []   # (g, a, v)
        self.platforms = []     # (g, a, v) BOM-like modules whose constraints apply
        self.redirect = None    # (g, a, v)  KMP root -> platform module


PREFERRED_PLATFORM = ["androidJvm", "jvm", None]


def pick_variant(variants, category="library"):
    cands = [x for x in variants
             if x.get("attributes", {}).get("org.gradle.category") == category
             and x.get("attributes", {}).get("org.gradle.usage") == "java-runtime"]
    if not cands:
        return None

    def rank(x):
        at = x.get("attributes", {})
        plat = at.get("org.jetbrains.kotlin.platform.type")
        r1 = PREFERRED_PLATFORM.index(plat) if plat in PREFERRED_PLATFORM else 9
        env = at.get("org.gradle.jvm.environment")
        r2 = {"android": 0, None: 1, "standard-jvm": 2}.get(env, 3)
        r3 = 1 if at.get("com.android.build.api.attributes.BuildTypeAttr") == "debug" else 0
        return (r1, r3, r2)
    return sorted(cands, key=rank)[0]


def vreq(d):
    ver = d.get("version", {})
    return ver.get("strictly") or ver.get("requires") or ver.get("prefers")


_meta = {}
MISSING = set()


def meta(g, a, v):
    if (g, a, v) in _meta:
        return _meta[(g, a, v)]
    m = Meta()
    mp = module_file(g, a, v)
    if mp:
        doc = json.load(open(mp))
        var = pick_variant(doc["variants"])
        if var is None:
            var = pick_variant(doc["variants"], "platform")
            if var is not None:
                m.constraints = [(c["group"], c["module"], vreq(c))
                                 for c in var.get("dependencyConstraints", []) if vreq(c)]
            _meta[(g, a, v)] = m
            return m
        if "available-at" in var:
            at = var["available-at"]
            m.redirect = (at["group"], at["module"], at["version"])
        else:
            for d in var.get("dependencies", []):
                if not vreq(d):
                    continue
                c = (d["group"], d["module"], vreq(d))
                cat = d.get("attributes", {}).get("org.gradle.category")
                if cat in ("platform", "enforced-platform"):
                    m.platforms.append(c)
                else:
                    m.deps.append(c)
            m.constraints = [(c["group"], c["module"], vreq(c))
                             for c in var.get("dependencyConstraints", []) if vreq(c)]
            files = var.get("files", [])
            if files:
                url = files[0]["url"]
                m.type = "aar" if url.endswith(".aar") else "jar"
    else:
        pom = pom_model(g, a, v)
        if pom is None:
            MISSING.add(f"{g}:{a}:{v}")
            _meta[(g, a, v)] = m
            return m
        pk = pom["packaging"]
        m.type = {"aar": "aar", "pom": None}.get(pk, "jar")
        m.deps = pom["deps"]
    _meta[(g, a, v)] = m
    return m


NS = "{http://maven.apache.org/POM/4.0.0}"


def _t(el, tag):
    if el is None:
        return None
    x = el.find(NS + tag)
    if x is None:
        x = el.find(tag)
    return x.text.strip() if x is not None and x.text else None


def _all(el, path):
    if el is None:
        return []
    r = el.findall("/".join(NS + p for p in path.split("/")))
    return r or el.findall(path)


def pom_model(g, a, v, depth=0):
    p = fetch(g, a, v, "pom")
    if p is None:
        return None
    root = ET.parse(p).getroot()
    props, mgmt = {}, {}
    par = root.find(NS + "parent")
    if par is None:
        par = root.find("parent")
    if par is not None and depth < 10:
        pm = pom_model(_t(par, "groupId"), _t(par, "artifactId"), _t(par, "version"), depth + 1)
        if pm:
            props.update(pm["props"]); mgmt.update(pm["mgmt"])
    props.update({"project.version": v, "project.groupId": g, "version": v,
                  "project.parent.version": _t(par, "version") if par is not None else v})
    for pr in _all(root, "properties"):
        for c in pr:
            props[c.tag.replace(NS, "")] = (c.text or "").strip()

    def sub(s):
        for _ in range(5):
            s2 = re.sub(r"\$\{([^}]+)\}", lambda mm: props.get(mm.group(1), mm.group(0)), s or "")
            if s2 == s:
                break
            s = s2
        return s
    for d in _all(root, "dependencyManagement/dependencies/dependency"):
        mgmt[(sub(_t(d, "groupId")), sub(_t(d, "artifactId")))] = sub(_t(d, "version"))
    deps = []
    for d in _all(root, "dependencies/dependency"):
        scope = _t(d, "scope") or "compile"
        if scope not in ("compile", "runtime") or (_t(d, "optional") or "") == "true":
            continue
        dg, da = sub(_t(d, "groupId")), sub(_t(d, "artifactId"))
        dv = sub(_t(d, "version")) if _t(d, "version") else mgmt.get((dg, da))
        if dv:
            deps.append((dg, da, clean_version(dv)))
    return {"packaging": _t(root, "packaging") or "jar", "deps": deps,
            "props": props, "mgmt": mgmt}


# ---------------------------------------------------------------- resolution
def resolve(roots, excludes):
    """roots: list of (g, a, v). Returns (selected {ga: v}, edges {ga: [ga...]})."""
    selected = {}
    for _ in range(50):
        requested, constraints, edges = {}, {}, {}
        order, seen = [], set()
        frontier = []
        for g, a, v in roots:
            requested.setdefault((g, a), set()).add(v)
            frontier.append((g, a))
        while frontier:
            prefetch([(g, a, selected.get((g, a)) or vmax(requested[(g, a)]))
                      for g, a in frontier if (g, a) not in seen])
            nxt = []
            for ga in frontier:
                if ga in seen:
                    continue
                seen.add(ga)
                order.append(ga)
                v = selected.get(ga) or vmax(requested[ga])
                m = meta(ga[0], ga[1], v)
                kids = list(m.deps) + ([m.redirect] if m.redirect else [])
                for pg, pa, pv in m.platforms:
                    kids_c = meta(pg, pa, pv).constraints
                    for c in kids_c:
                        constraints.setdefault((c[0], c[1]), set()).add(c[2])
                for c in m.constraints:
                    constraints.setdefault((c[0], c[1]), set()).add(c[2])
                edges[ga] = []
                for dg, da, dv in kids:
                    if f"{dg}:{da}" in excludes or f"{dg}:*" in excludes:
                        continue
                    requested.setdefault((dg, da), set()).add(dv)
                    edges[ga].append((dg, da))
                    nxt.append((dg, da))
            frontier = nxt
        new = {}
        for ga in order:
            vs = set(requested[ga]) | constraints.get(ga, set())
            new[ga] = vmax(vs)
        if new == selected:
            stale = {x for x in MISSING if tuple(x.rsplit(":", 1)[0].split(":")) in new
                     and new[tuple(x.rsplit(":", 1)[0].split(":"))] == x.rsplit(":", 1)[1]}
            if stale:
                raise SystemExit("not in the repository (pin a version that is, by adding it to"
                                 " android-deps.in):\n  " + "\n  ".join(sorted(stale)))
            return selected, edges, order
        selected = new
    raise SystemExit("versions did not settle")


def topo(nodes, edges):
    """dependents before their dependencies (stable, by first appearance)."""
    indeg = {n: 0 for n in nodes}
    for n in nodes:
        for k in edges.get(n, []):
            if k in indeg:
                indeg[k] += 1
    out, ready = [], [n for n in nodes if indeg[n] == 0]
    while ready:
        n = ready.pop(0)
        out.append(n)
        for k in edges.get(n, []):
            if k in indeg:
                indeg[k] -= 1
                if indeg[k] == 0:
                    ready.append(k)
    out += [n for n in nodes if n not in out]      # cycles, if any
    return out


def reach(roots, edges):
    seen, st = set(), list(roots)
    while st:
        n = st.pop()
        if n in seen:
            continue
        seen.add(n)
        st += edges.get(n, [])
    return seen


def xml_block(entries, indent="    "):
    out = []
    for g, a, v, t in entries:
        typ = f"<type>{t}</type>" if t != "jar" else ""
        out.append(f"{indent}<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId>"
                   f"<version>{v}</version>{typ}"
                   f"<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId>"
                   f"</exclusion></exclusions></dependency>")
    return "\n".join(out)


def rewrite(pom, block):
    s = open(pom).read()
    pat = r"(<!-- BEGIN GENERATED by tools/aarlock.py -->).*?\n([ \t]*<!-- END GENERATED -->)"
    if not re.search(pat, s, flags=re.S):
        raise SystemExit(f"markers not found in {pom}")
    s2 = re.sub(pat, lambda m: m.group(1) + "\n" + block + "\n" + m.group(2), s, flags=re.S)
    open(pom, "w").write(s2)


def main():
    infile = sys.argv[1] if len(sys.argv) > 1 else os.path.join(ROOT, "android-deps.in")
    roots = {"compile": [], "test": []}
    excludes = set()
    for line in open(infile):
        line = line.split("#", 1)[0].strip()
        if not line:
            continue
        kind, coord = line.split()
        if kind == "exclude":
            excludes.add(coord)
        else:
            g, a, v = coord.split(":")
            roots[kind].append((g, a, v))
    allroots = roots["compile"] + roots["test"]
    selected, edges, order = resolve(allroots, excludes)
    comp = reach([(g, a) for g, a, _ in roots["compile"]], edges)
    result = {"compile": [], "test": []}
    for ga in topo(order, edges):
        v = selected[ga]
        m = meta(ga[0], ga[1], v)
        if m.type is None:
            continue
        if not fetch(ga[0], ga[1], v, m.type):
            raise SystemExit(f"artifact missing: {ga[0]}:{ga[1]}:{v}:{m.type}")
        result["compile" if ga in comp else "test"].append((ga[0], ga[1], v, m.type))
    with open(os.path.join(ROOT, "android-deps.lock"), "w") as f:
        f.write("# generated by tools/aarlock.py from android-deps.in; dependents first\n")
        for sc in ("compile", "test"):
            for e in result[sc]:
                f.write(f"{sc} {':'.join(e)}\n")
    rewrite(os.path.join(ROOT, "android-deps", "pom.xml"), xml_block(result["compile"]))
    rewrite(os.path.join(ROOT, "android-test-deps", "pom.xml"), xml_block(result["test"]))
    for sc in ("compile", "test"):
        n_aar = sum(1 for e in result[sc] if e[3] == "aar")
        print(f"{sc}: {len(result[sc])} artifacts ({n_aar} aar)")


if __name__ == "__main__":
    main()
