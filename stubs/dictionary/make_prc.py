#!/usr/bin/env python3
"""Writes the sample dictionary's .prc bases into src/main/assets from italian_swedish.txt.

A .prc file: a 76-byte header, the number of resources (big-endian short), entries of type
(4 letters), id (short) and offset (int), then the resources. The resources are those the
engine stand-in (stubs/com/evrivo/engine/sldDecoder.java) reads: INFO, WORD, ARTC, INFT, TABL,
IMGE; the morphology base has INFO and MORF, a sound base SNDS (see JavaSoundCore).
Run: python3 stubs/dictionary/make_prc.py
"""
import math, os, struct, zlib

HERE = os.path.dirname(os.path.abspath(__file__))
OUT = os.path.join(HERE, '..', '..', 'src', 'main', 'assets')
RATE = 8000


def prc(name, resources):
    header = name.encode().ljust(32, b'\0') + struct.pack('>HH6I', 1, 1, 0, 0, 0, 0, 0, 0) + b'dictEvrv' + bytes(8)
    offset = 78 + 10 * len(resources)
    index, data = b'', b''
    for kind, rid, body in resources:
        index += kind.encode() + struct.pack('>HI', rid, offset + len(data))
        data += body
    with open(os.path.join(OUT, name + '.prc'), 'wb') as f:
        f.write(header + struct.pack('>H', len(resources)) + index + data)


def text(lines):
    return '\n'.join(lines).encode('utf-8')


def header(lines, words):
    return text([l for l in lines if not l.startswith('words=')] + ['words=%d' % words])


def png(colours, width=30, height=20):
    """A flag of vertical stripes."""
    stripes = [bytes.fromhex(c) for c in colours]
    row = b'\0' + b''.join(stripes[x * len(stripes) // width] for x in range(width))
    chunk = lambda kind, body: struct.pack('>I', len(body)) + kind + body + struct.pack('>I', zlib.crc32(kind + body))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', width, height, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(row * height)) + chunk(b'IEND', b''))


def tone(freq, seconds=0.35):
    """A tone that fades in and out: the sample rate, then 16-bit mono samples."""
    n = int(RATE * seconds)
    samples = (int(12000 * math.sin(2 * math.pi * freq * i / RATE) * min(1, i / 400, (n - i) / 400)) for i in range(n))
    return struct.pack('>I', RATE) + b''.join(struct.pack('<h', s) for s in samples)


def sections(path):
    """The sections of the source: (the words of the @ line, its lines)."""
    result = []
    for line in open(path, encoding='utf-8').read().split('\n'):
        if line.startswith('@'):
            result.append((line[1:].split(), []))
        elif line.strip() and not line.startswith('#') and result:
            result[-1][1].append(line)
    return result


def main():
    bases, order, morph = {}, [], {}
    for words, lines in sections(os.path.join(HERE, 'italian_swedish.txt')):
        kind = words[0]
        if kind == 'base':
            base = {'info': lines, 'forms': None, 'entries': [], 'res': []}
            bases[words[1]] = base
            order.append(words[1])
        elif kind == 'forms':
            base['forms'] = lines
        elif kind == 'entry':
            attrs = dict(l.split(': ', 1) for l in lines if ': ' in l and l[1] != ' ')
            base['entries'].append((words[1], attrs, [l for l in lines if l[1:2] in (' ', '')]))
        elif kind == 'info':
            base['res'].append(('INFT', int(words[1]), text(lines)))
        elif kind == 'table':
            rows = ''.join('<tr>' + ''.join('<td>%s</td>' % c for c in r.split('|')) + '</tr>' for r in lines)
            base['res'].append(('TABL', int(words[1]), ('<table border="1" cellpadding="3">%s</table>' % rows).encode()))
        elif kind == 'image':
            base['res'].append(('IMGE', int(words[1]), png(words[2:])))
        elif kind == 'morph':
            head = [l for l in lines if '|' not in l]
            forms = [l.split('|') for l in lines if '|' in l]
            prc(words[1], [('INFO', 0, header(head, len(forms))), ('MORF', 0, text('\t'.join(f) for f in forms))])
            morph[words[2]] = forms
        elif kind == 'sounds':
            prc(words[1], [('SNDS', int(l.split()[0]), tone(int(l.split()[1]))) for l in lines])

    for name in order:
        base = bases[name]
        articles, article_of = [], {}
        for word, attrs, markup in base['entries']:
            if markup:
                article_of.setdefault(word, len(articles))
                articles.append(text(markup))
        rows = []
        for i, (word, attrs, markup) in enumerate(base['entries']):
            link = attrs.get('link', '')
            gloss = attrs.get('gloss', '→ ' + link if link else ', '.join(l[2:] for l in markup if l.startswith('T ')))
            article = sum(1 for w, a, m in base['entries'][:i] if m) if markup else article_of[link]
            rows.append((word.lower(), '\t'.join([word, str(article), attrs.get('sound', '-1'), gloss, link])))
        rows.sort(key=lambda r: r[0])
        resources = [('INFO', 0, header(base['info'], len(rows))), ('WORD', 0, text(r[1] for r in rows))]
        if base['forms'] is not None:
            names = {}
            for form, word, form_name in morph[name]:
                names.setdefault((form, word), []).append(form_name)
            forms = sorted((f.lower(), '\t'.join([f, str(article_of[w]), '-1', '%s (%s)' % (w, ', '.join(n)), '']))
                           for (f, w), n in names.items())
            resources += [('INFO', 1, header(base['forms'], len(forms))), ('WORD', 1, text(f[1] for f in forms))]
        resources += [('ARTC', i, a) for i, a in enumerate(articles)] + base['res']
        prc(name, resources)


if __name__ == '__main__':
    main()
