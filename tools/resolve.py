#!/usr/bin/env python3
"""Resolves the Android libraries' closure as Gradle does and writes it into libs/pom.xml.

Google's POMs name AAR dependencies without <type>aar</type> and pin exact ranges ([2.6.1]),
so Maven's own transitive resolution fails on them. This reads the POMs instead: the highest
version of a module wins, [x] means x, each artifact's type comes from its own <packaging>,
and a POM's dependencyManagement raises modules already in the graph. Missing POMs are fetched
with a nested Maven run into the same local repository. Run it when libs/roots.txt changes:
  python3 tools/resolve.py
"""
import os, re, subprocess, sys, tempfile
import xml.etree.ElementTree as ET

TOP = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
REPO = os.path.expanduser('~/.m2/repository')
NS = '{http://maven.apache.org/POM/4.0.0}'


def vkey(v):
    parts = []
    for p in re.split(r'[.\-]', v):
        if p.isdigit():
            parts.append((2, int(p), ''))
        else:
            rank = 0 if re.match(r'(alpha|a)\d*$', p) else 0.5 if re.match(r'(beta|b)\d*$', p) else 1
            m = re.search(r'(\d+)$', p)
            parts.append((rank, int(m.group(1)) if m else 0, p))
    return parts + [(1.5, 0, '')]


def pom_path(g, a, v):
    return os.path.join(REPO, g.replace('.', '/'), a, v, f'{a}-{v}.pom')


def fetch(gavs):
    gavs = [x for x in gavs if not os.path.exists(pom_path(*x))]
    if not gavs:
        return
    deps = ''.join(f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>'
                   f'<type>pom</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId>'
                   f'</exclusion></exclusions></dependency>' for g, a, v in gavs)
    with tempfile.TemporaryDirectory() as d:
        with open(os.path.join(d, 'pom.xml'), 'w') as f:
            f.write('<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
                    f'<groupId>x</groupId><artifactId>x</artifactId><version>1</version><dependencies>{deps}'
                    '</dependencies></project>')
        subprocess.run(['mvn', '-q', '-B', '-f', os.path.join(d, 'pom.xml'),
                        'org.apache.maven.plugins:maven-dependency-plugin:3.8.1:resolve'], check=True)


def text(el, tag):
    x = el.find(NS + tag)
    return x.text.strip() if x is not None and x.text else None


class Pom:
    cache = {}

    @classmethod
    def load(cls, g, a, v):
        if (g, a, v) not in cls.cache:
            fetch([(g, a, v)])
            cls.cache[(g, a, v)] = Pom(g, a, v)
        return cls.cache[(g, a, v)]

    def __init__(self, g, a, v):
        root = ET.parse(pom_path(g, a, v)).getroot()
        self.packaging = text(root, 'packaging') or 'jar'
        self.props = {'project.version': v, 'pom.version': v, 'project.groupId': g}
        self.managed = {}
        parent = root.find(NS + 'parent')
        if parent is not None:
            p = Pom.load(text(parent, 'groupId'), text(parent, 'artifactId'), text(parent, 'version'))
            self.props.update(p.props)
            self.managed.update(p.managed)
            self.props['project.parent.version'] = text(parent, 'version')
        for prop in root.findall(f'{NS}properties/*'):
            self.props[prop.tag.replace(NS, '')] = (prop.text or '').strip()
        for d in root.findall(f'{NS}dependencyManagement/{NS}dependencies/{NS}dependency'):
            ver = self.expand(text(d, 'version'))
            if ver and text(d, 'scope') != 'import':
                self.managed[(self.expand(text(d, 'groupId')), text(d, 'artifactId'))] = ver
        self.deps = []
        for d in root.findall(f'{NS}dependencies/{NS}dependency'):
            if text(d, 'scope') in ('test', 'provided', 'system') or text(d, 'optional') == 'true':
                continue
            ga = (self.expand(text(d, 'groupId')), text(d, 'artifactId'))
            ver = self.expand(text(d, 'version')) or self.managed.get(ga)
            self.deps.append((ga, re.sub(r'^\[([^,\]]+)(,.*)?[\])]$', r'\1', ver)))

    def expand(self, s):
        return re.sub(r'\$\{([^}]+)\}', lambda m: self.props.get(m.group(1), m.group(0)), s) if s else s


def main():
    roots = [l.split() [0] for l in open(os.path.join(TOP, 'libs', 'roots.txt')) if l.strip() and not l.startswith('#')]
    chosen = {}
    for r in roots:
        g, a, v = r.split(':')
        chosen[(g, a)] = v
    while True:
        before = dict(chosen)
        seen, queue = set(), [tuple(r.split(':')[:2]) for r in roots]
        while queue:
            ga = queue.pop()
            if ga in seen:
                continue
            seen.add(ga)
            pom = Pom.load(*ga, chosen[ga])
            fetch([(*dga, dv) for dga, dv in pom.deps])
            for dga, dv in pom.deps:
                if dga not in chosen or vkey(dv) > vkey(chosen[dga]):
                    chosen[dga] = dv
                queue.append(dga)
        for ga in seen:
            for mga, mv in Pom.load(*ga, chosen[ga]).managed.items():
                if mga in seen and vkey(mv) > vkey(chosen[mga]):
                    chosen[mga] = mv
        chosen = {ga: v for ga, v in chosen.items() if ga in seen}
        if chosen == before:
            break
    lines = []
    for (g, a), v in sorted(chosen.items()):
        kind = Pom.load(g, a, v).packaging
        if kind == 'pom':
            continue
        kind = 'aar' if kind == 'aar' else 'jar'
        lines.append(f'    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>'
                     f'<type>{kind}</type><scope>provided</scope><exclusions><exclusion><groupId>*</groupId>'
                     f'<artifactId>*</artifactId></exclusion></exclusions></dependency>')
    path = os.path.join(TOP, 'libs', 'pom.xml')
    pom = open(path).read()
    pom = re.sub(r'(<!-- resolved -->\n).*?(\n *<!-- /resolved -->)', lambda m: m.group(1) + '\n'.join(lines) + m.group(2),
                 pom, flags=re.S)
    open(path, 'w').write(pom)
    print(f'{len(lines)} artifacts')


if __name__ == '__main__':
    main()
