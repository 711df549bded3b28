#!/usr/bin/env python3
"""Flatten an AndroidX (Gradle-published) dependency graph into plain Maven <dependency> entries.

Why: AndroidX POMs name AAR dependencies without <type>aar</type> (Maven then looks for a .jar that does
not exist) and pin sibling libraries with exact ranges like [1.7.6] (Maven: "Could not resolve version
conflict"). Gradle copes (module metadata, highest version wins); Maven does not. This tool resolves the
graph the Gradle way (highest requested version wins, Gradle-POM <dependencyManagement> acts as a
constraint, a version the registry does not serve is moved to the nearest served one) and writes every
node as a direct dependency with its real type and <exclusions>*</exclusions>, between the markers
  <!-- androidx-lock:begin -->  ...  <!-- androidx-lock:end -->
in pom.xml. POMs are fetched with mvn itself (batched dependency:resolve of type=pom probes).

Input file (default android-deps.txt), one per line:
  compile g:a:v      root for main code (and tests)
  test    g:a:v      root for tests only
  force   g:a:v      use exactly this version wherever g:a appears
  exclude g:a        drop g:a (and what only it brought in)
  bom     g:a:v      a BOM (e.g. androidx.compose:compose-bom): its versions act as minimums for what is in the graph
  align   groupId    every artifact of that group gets the group's highest version (Gradle's atomic groups)
Usage: python3 tools/androidx-lock.py [android-deps.txt] [pom.xml]
"""
import os, re, shutil, subprocess, sys, tempfile, glob
import xml.etree.ElementTree as ET

REPO = os.environ.get('M2_REPO', os.path.expanduser('~/.m2/repository'))
NS = '{http://maven.apache.org/POM/4.0.0}'
GRADLE_MARK = 'published-with-gradle-metadata'

# ---------------------------------------------------------------- versions
_QUAL = {'alpha': 1, 'a': 1, 'beta': 2, 'b': 2, 'milestone': 3, 'm': 3, 'rc': 4, 'cr': 4,
         'snapshot': 5, '': 6, 'ga': 6, 'final': 6, 'release': 6, 'sp': 7}
def vkey(v):
    out = []
    for tok in re.findall(r'\d+|[A-Za-z]+', v):
        if tok.isdigit():
            out.append((2, int(tok), ''))
        else:
            q = tok.lower()
            out.append((1, _QUAL.get(q, 8), q) if q in _QUAL else (1, 8, q))
    # a release (no qualifier) sorts after its pre-releases: pad with the "release" marker
    out.append((1, 6, ''))
    return out
def vmax(a, b):
    return a if vkey(a) >= vkey(b) else b
def plain_version(spec):
    """'[1.7.6]' -> 1.7.6, '[1.0,2.0)' -> 1.0, '1.2' -> 1.2"""
    s = spec.strip()
    if s and s[0] in '[(':
        parts = [p.strip() for p in s.strip('[]()').split(',')]
        return next((p for p in parts if p), None)
    return s

# ---------------------------------------------------------------- local repo / mvn
def gpath(g, a):
    return os.path.join(REPO, *g.split('.'), a)
def pom_file(g, a, v):
    return os.path.join(gpath(g, a), v, f'{a}-{v}.pom')

def mvn_fetch(coords, ranged=False):
    """coords: iterable of (g,a,v). Downloads their POMs (and parents) with one mvn run."""
    coords = sorted(set(coords))
    if not coords:
        return
    deps = []
    for g, a, v in coords:
        ver = '[0,)' if ranged else v
        deps.append(f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{ver}</version>'
                    '<type>pom</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId>'
                    '</exclusion></exclusions></dependency>')
    base = os.path.join('target', 'androidx-lock')
    os.makedirs(base, exist_ok=True)
    d = tempfile.mkdtemp(prefix='probe', dir=base)
    with open(os.path.join(d, 'pom.xml'), 'w') as f:
        f.write('<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
                '<groupId>axlock</groupId><artifactId>probe</artifactId><version>1</version><dependencies>'
                + ''.join(deps) + '</dependencies></project>')
    extra = ['-Dmaven.repo.local=' + REPO] if 'M2_REPO' in os.environ else []
    r = subprocess.run(['mvn', '-B', '-q', *extra, '-f', os.path.join(d, 'pom.xml'), 'dependency:resolve'],
                       stdout=subprocess.PIPE, stderr=subprocess.STDOUT, text=True)
    shutil.rmtree(d, ignore_errors=True)
    if r.returncode != 0:
        # fall back to one by one so a single unserved coordinate doesn't hide the rest
        if len(coords) > 1:
            for c in coords:
                mvn_fetch([c], ranged)
        else:
            print(f'  ! could not fetch {coords[0]} (ranged={ranged})', file=sys.stderr)

_served = {}
def served_versions(g, a):
    if (g, a) not in _served:
        vs = set()
        for m in glob.glob(os.path.join(gpath(g, a), 'maven-metadata*.xml')):
            try:
                vs |= {e.text for e in ET.parse(m).getroot().iter('version') if e.text}
            except ET.ParseError:
                pass
        _served[(g, a)] = sorted(vs, key=vkey)
    return _served[(g, a)]

def ensure_metadata(gas):
    missing = [(g, a, '0') for g, a in gas if not served_versions(g, a)]
    if missing:
        mvn_fetch(missing, ranged=True)
        for g, a, _ in missing:
            _served.pop((g, a), None)

def pick(g, a, v):
    """the served version to use for a request of v"""
    served = served_versions(g, a)
    if not served or v in served:
        return v
    up = [s for s in served if vkey(s) >= vkey(v) and not re.search(r'(alpha|beta|rc|snapshot|dev|eap)', s, re.I)]
    if up:
        return up[0]
    return served[-1]

# ---------------------------------------------------------------- POM model
_models = {}
_unserved = set()   # POMs the registry does not serve: an imported BOM among them is skipped
def txt(el, tag, default=None):
    c = el.find(NS + tag)
    return c.text.strip() if c is not None and c.text else default

def load_model(g, a, v, need):
    """Effective-ish model: props, depMgmt, deps, packaging, gradle flag. Adds missing POMs to need."""
    key = (g, a, v)
    if key in _models:
        return _models[key]
    f = pom_file(g, a, v)
    if not os.path.exists(f):
        need.add(key)
        return None
    raw = open(f, encoding='utf-8', errors='replace').read()
    root = ET.fromstring(re.sub(r'<project[^>]*>', '<project xmlns="http://maven.apache.org/POM/4.0.0">', raw, count=1))
    parent = None
    pel = root.find(NS + 'parent')
    if pel is not None:
        pg, pa, pv = txt(pel, 'groupId'), txt(pel, 'artifactId'), txt(pel, 'version')
        parent = load_model(pg, pa, pv, need)
        if parent is None:
            return None
    props = dict(parent['props']) if parent else {}
    pe = root.find(NS + 'properties')
    if pe is not None:
        for c in pe:
            props[c.tag.replace(NS, '')] = (c.text or '').strip()
    for k, val in (('project.groupId', g), ('project.artifactId', a), ('project.version', v),
                   ('pom.groupId', g), ('pom.version', v), ('groupId', g), ('version', v)):
        props[k] = val
    if parent:
        props['project.parent.version'] = parent['v']
        props['project.parent.groupId'] = parent['g']
    def interp(s, depth=0):
        if s is None or '${' not in s or depth > 10:
            return s
        return interp(re.sub(r'\$\{([^}]+)\}', lambda m: props.get(m.group(1), m.group(0)), s), depth + 1)
    def deplist(container):
        out = []
        if container is None:
            return out
        for d in container.findall(NS + 'dependency'):
            out.append({'g': interp(txt(d, 'groupId')), 'a': interp(txt(d, 'artifactId')),
                        'v': interp(txt(d, 'version')), 'type': interp(txt(d, 'type', 'jar')),
                        'classifier': interp(txt(d, 'classifier')),
                        'scope': interp(txt(d, 'scope', 'compile')), 'optional': txt(d, 'optional', 'false') == 'true'})
        return out
    mgmt = dict(parent['mgmt']) if parent else {}
    dm = root.find(NS + 'dependencyManagement')
    own_mgmt = deplist(dm.find(NS + 'dependencies') if dm is not None else None)
    for d in own_mgmt:
        if d['scope'] == 'import' and d['type'] == 'pom' and d['v']:
            if (d['g'], d['a'], d['v']) in _unserved:
                continue
            bom = load_model(d['g'], d['a'], d['v'], need)
            if bom is None:
                return None
            for k2, v2 in bom['mgmt'].items():
                mgmt.setdefault(k2, v2)
    for d in own_mgmt:
        if d['scope'] != 'import':
            mgmt[(d['g'], d['a'])] = d
    deps = list(parent['deps']) if parent else []
    for d in deplist(root.find(NS + 'dependencies')):
        if not d['v'] and (d['g'], d['a']) in mgmt:
            d['v'] = mgmt[(d['g'], d['a'])]['v']
        deps.append(d)
    m = {'g': g, 'a': a, 'v': v, 'props': props, 'mgmt': mgmt, 'deps': deps,
         'own_mgmt': [d for d in own_mgmt if d['scope'] != 'import'],
         'packaging': interp(txt(root, 'packaging', 'jar')), 'gradle': GRADLE_MARK in raw}
    _models[key] = m
    return m

# ---------------------------------------------------------------- resolution
def resolve(roots, forced, excluded, boms=(), aligned=()):
    requested = {}          # (g,a) -> highest requested version
    for _, g, a, v in roots:
        requested[(g, a)] = vmax(requested.get((g, a), v), v)
    for rnd in range(60):
        ensure_metadata(requested.keys())
        selected = {}
        for (g, a), v in requested.items():
            selected[(g, a)] = forced.get((g, a)) or pick(g, a, v)
        need = set()
        models = {}
        for (g, a), v in selected.items():
            m = load_model(g, a, v, need)
            if m:
                models[(g, a)] = m
        if need:
            print(f'round {rnd}: fetching {len(need)} POMs', file=sys.stderr)
            mvn_fetch(need)
            still = [c for c in need if not os.path.exists(pom_file(*c))]
            for c in still:
                # unserved version: drop it from requests, pick() will move to a served one
                print(f'  ! no POM for {":".join(c)}', file=sys.stderr)
                _unserved.add(c)
                served = served_versions(c[0], c[1])
                if served:
                    requested[(c[0], c[1])] = served[-1]
            continue
        # walk the graph from the roots over selected versions
        graph = {}
        seen = set(); stack = [(g, a) for _, g, a, _ in roots]
        changed = False
        while stack:
            ga = stack.pop()
            if ga in seen or ga in excluded:
                continue
            seen.add(ga)
            m = models.get(ga)
            if m is None:
                continue
            kids = []
            for d in m['deps']:
                if d['optional'] or d['scope'] not in ('compile', 'runtime') or not d['v'] or d['classifier']:
                    continue
                if d['type'] not in ('jar', 'aar', 'bundle'):
                    continue
                k = (d['g'], d['a'])
                if k in excluded:
                    continue
                pv = plain_version(d['v'])
                if not pv:
                    continue
                nv = vmax(requested.get(k, pv), pv)
                if requested.get(k) != nv:
                    requested[k] = nv; changed = True
                kids.append(k)
                stack.append(k)
            graph[ga] = kids
        # BOMs (platforms): their managed versions are minimums for nodes in the graph
        for bg, ba, bv in boms:
            bm = load_model(bg, ba, bv, need)
            if bm is None:
                mvn_fetch(list(need)); need.clear(); changed = True; continue
            for k, d in bm['mgmt'].items():
                pv = plain_version(d['v'] or '')
                if k in seen and pv and k not in forced:
                    nv = vmax(requested.get(k, pv), pv)
                    if requested.get(k) != nv:
                        requested[k] = nv; changed = True
        # atomic groups: align every member to the group's highest version
        for grp in aligned:
            members = [k for k in seen if k[0] == grp and k not in forced]
            if members:
                top = max((requested[k] for k in members), key=vkey)
                for k in members:
                    if requested[k] != top:
                        requested[k] = top; changed = True
        # Gradle constraints (dependencyManagement of Gradle-published POMs) bump nodes already present
        for ga in seen:
            m = models.get(ga)
            if m and m['gradle']:
                for d in m['own_mgmt']:
                    k = (d['g'], d['a'])
                    pv = plain_version(d['v'] or '')
                    if k in seen and pv and k not in forced:
                        nv = vmax(requested.get(k, pv), pv)
                        if requested.get(k) != nv:
                            requested[k] = nv; changed = True
        if not changed:
            return selected, models, graph
    sys.exit('resolution did not converge')

def main():
    depfile = sys.argv[1] if len(sys.argv) > 1 else 'android-deps.txt'
    pomfile = sys.argv[2] if len(sys.argv) > 2 else 'pom.xml'
    roots, forced, excluded, boms, aligned = [], {}, set(), [], []
    for line in open(depfile):
        line = line.split('#')[0].strip()
        if not line:
            continue
        kind, coord = line.split()
        parts = coord.split(':')
        if kind == 'align':
            aligned.append(coord)
        elif kind == 'bom':
            boms.append(tuple(parts[:3]))
        elif kind == 'exclude':
            excluded.add((parts[0], parts[1]))
        elif kind == 'force':
            forced[(parts[0], parts[1])] = parts[2]
        else:
            roots.append((kind, parts[0], parts[1], parts[2]))
    selected, models, graph = resolve(roots, forced, excluded, boms, aligned)
    def closure(starts):
        seen, st = set(), list(starts)
        while st:
            ga = st.pop()
            if ga in seen: continue
            seen.add(ga); st.extend(graph.get(ga, []))
        return seen
    comp = closure([(g, a) for k, g, a, _ in roots if k == 'compile'])
    alln = closure([(g, a) for _, g, a, _ in roots])
    pom = open(pomfile).read()
    b, e = '<!-- androidx-lock:begin -->', '<!-- androidx-lock:end -->'
    if b not in pom or e not in pom:
        sys.exit(f'{pomfile} lacks the {b} / {e} markers')
    pre, rest = pom.split(b, 1)
    _, post = rest.split(e, 1)
    # what the pom declares itself (outside the markers) stays Maven's business: don't emit it twice
    own = set(re.findall(r'<dependency>\s*<groupId>([^<]+)</groupId>\s*<artifactId>([^<]+)</artifactId>', pre + post))
    lines = []
    for ga in sorted(alln):
        if ga in own:
            print(f'  = {ga[0]}:{ga[1]} is declared in the pom itself: left to Maven', file=sys.stderr)
            continue
        m = models[ga]
        if m['packaging'] == 'pom':
            continue
        typ = 'aar' if m['packaging'] == 'aar' else 'jar'
        scope = 'compile' if ga in comp else 'test'
        lines.append(f'    <dependency><groupId>{ga[0]}</groupId><artifactId>{ga[1]}</artifactId>'
                     f'<version>{selected[ga]}</version><type>{typ}</type><scope>{scope}</scope>'
                     '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>')
    open(pomfile, 'w').write(pre + b + '\n' + '\n'.join(lines) + '\n    ' + e + post)
    print(f'{len(lines)} dependencies written ({sum(1 for l in lines if "<type>aar" in l)} aar, '
          f'{sum(1 for l in lines if "<scope>test" in l)} test-only)', file=sys.stderr)

if __name__ == '__main__':
    main()
